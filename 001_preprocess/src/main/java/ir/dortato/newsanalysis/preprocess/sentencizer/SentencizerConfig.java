/*
 * Mutable static defaults for sentence-ending token strings and the newline-removal flag.
 */
package ir.dortato.newsanalysis.preprocess.sentencizer;

public class SentencizerConfig {
    public static String DOT = ".";
    public static String QUESTION = "?";
    public static String QUESTION_PERSIAN = "؟";
    public static boolean REMOVE_BACKSLASH_N_ATLAST = false;
}
