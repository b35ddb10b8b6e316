/*
 * Default classpath resource name of the stopword list; the field is public and mutable.
 */
package ir.dortato.newsanalysis.preprocess.stopword;

public class StopwordConfig {

    public static String STOPWORD_FILE = "stopword.txt";
}
