/*
 * Classpath name of the tagger model, as a mutable static default.
 */
package ir.dortato.newsanalysis.preprocess.postagger;

public class POSTaggerConfig {
    public static String TAGGER_MODEL_FILE = "persian.tagger";
}
