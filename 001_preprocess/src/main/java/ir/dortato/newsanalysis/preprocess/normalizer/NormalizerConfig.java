/*
 * Mutable static switches for which character classes survive validation and whether text is
 * lowercased, plus the table resource names.
 */
package ir.dortato.newsanalysis.preprocess.normalizer;

public class NormalizerConfig {
    public static boolean IS_DIJIT_VALID = true;
    public static boolean IS_WHITE_SPACE_VALID = true;
    public static boolean IS_PUNCTUATION_VALID = true;
    public static boolean TO_LOWER_CASE = false;
    public static String VALID_CHAR_FILE = "validChar.txt";
    public static String CHANGING_CHAR_FILE = "changingChar.txt";
}
