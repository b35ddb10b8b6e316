/*
 * String constants for part-of-speech labels: noun, adjective, adverb, verb, pronoun and
 * preposition.
 */
package ir.dortato.newsanalysis.preprocess.postagger;

public class TagSet {

    public static final String NOUN = "N";
    public static final String ADJ = "ADJ";
    public static final String ADVERB = "ADV";
    public static final String VERB = "V";
    public static final String PRONOUN = "PR";
    public static final String PREP = "PREP";
}
