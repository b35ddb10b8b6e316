/*
 * Default classpath resource names for the four rule files that the Tokenizer constructor takes;
 * the fields are public and mutable.
 */
package ir.dortato.newsanalysis.preprocess.tokenizer;

public class TokenizerConfig {
    public static String FINING_REGEX_RULE_FILE = "findingRegexRule.txt";
    public static String REPLACEMENT_REGEX_RULE_FILE = "replacementRegexRule.txt";
    public static String FINDING_INFECTION_RULE_FILE = "findingInfectionRule.txt";
    public static String MUT_FILE = "muts.txt";
}
