/*
 * Mutable public static defaults for the lemmatizer's resource file names and its verb-lemma flag,
 * which any code can change at runtime.
 */
package ir.dortato.newsanalysis.preprocess.lemmarizer;

public class LemmatizerConfig {
    public static String WORD_AND_LEMMAS_FILE = "wordLemma.txt";
    public static String SIMPLE_WORD_AND_TAG_FILE = "wordTag.txt";
    public static String LEMMATIZING_RULES_FILE = "lemmatizingRules.txt";
    public static String PLURARL_NOUN_EX_FILE = "pluralNounEx.txt";
    public static String VERB_STEM_FILE = "verbStem.txt";
    public static boolean VERB_LEMMA_INFINITIVE = false;
}
