/*
 * Checks the Lemmatizer annotator, which sets each token's lemma from a word list, tag-based rules
 * and a fallback that keeps the word as it is. It also checks a TagBasedLemmatizer built from the
 * same files. A flag passed at construction chooses whether verbs get a stem or an infinitive.
 */
package ir.dortato.newsanalysis.preprocess.lemmarizer;

import static org.junit.Assert.assertEquals;

import edu.stanford.nlp.pipeline.Annotation;

import ir.dortato.newsanalysis.preprocess.CoreAnnotations;
import ir.dortato.newsanalysis.preprocess.Token;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class LemmatizerTest {

    /**
     * Builds tokens from word and tag pairs, stores them as the annotation's tokens, runs a new
     * Lemmatizer and reads the same list back.
     */
    private static List<Token> lemmatize(boolean verbLemmaInfinitive, String... wordsAndTags) {
        List<Token> tokens = new ArrayList<>();
        for (int i = 0; i < wordsAndTags.length; i += 2) {
            Token token = new Token();
            token.setWord(wordsAndTags[i]);
            token.setTag(wordsAndTags[i + 1]);
            tokens.add(token);
        }
        Annotation annotation = new Annotation("");
        annotation.set(CoreAnnotations.TokensAnnotation.class, tokens);
        new Lemmatizer(LemmatizerConfig.WORD_AND_LEMMAS_FILE, LemmatizerConfig.SIMPLE_WORD_AND_TAG_FILE,
                LemmatizerConfig.LEMMATIZING_RULES_FILE, LemmatizerConfig.PLURARL_NOUN_EX_FILE,
                LemmatizerConfig.VERB_STEM_FILE, verbLemmaInfinitive).annotate(annotation);
        return annotation.get(CoreAnnotations.TokensAnnotation.class);
    }

    private static List<String> lemmas(List<Token> tokens) {
        List<String> lemmas = new ArrayList<>();
        for (Token token : tokens)
            lemmas.add(token.lemma());
        return lemmas;
    }

    @Test
    public void annotateLemmatizesByListTagRulesAndFallback() {
        // Traced: است gives بودن, the plural with or without the zero-width non-joiner gives کتاب,
        // اخبار gives خبر, the verbs give the stems رو and خرید, and the tokens with a null tag or
        // the PR tag keep their word.
        List<Token> tokens = lemmatize(false, "است", "V", "کتاب\u200cها", "N", "کتابها", "N", "اخبار", "N",
                "می\u200cروم", "V", "نمی\u200cخریدند", "V", "برگشت", "V", "،", null, "ما", "PR");
        assertEquals(Arrays.asList("بودن", "کتاب", "کتاب", "خبر", "رو", "خرید", "برگشت", "،", "ما"), lemmas(tokens));
        // The prefix of برگشت is kept apart as its verb part, while its lemma stays the whole
        // word.
        assertEquals("بر", tokens.get(6).getVerbPart());
        // A pronoun gets a person and number feature; for ما this is first person plural.
        assertEquals("person=1|number=PLUR", tokens.get(8).getFeat());
        // The ending ای after a zero-width non-joiner is removed from the noun.
        assertEquals("پرنده", lemmas(lemmatize(false, "پرنده\u200cای", "N")).get(0));
    }

    @Test
    public void verbLemmaInfinitiveGivesTheInfinitive() {
        // With the flag set, the same verbs give infinitives: the stem رو gives رفتن, and برگشت
        // keeps its prefix in برگشتن.
        assertEquals(Arrays.asList("رفتن", "خریدن", "برگشتن"),
                lemmas(lemmatize(true, "می\u200cروم", "V", "نمی\u200cخریدند", "V", "برگشت", "V")));
    }

    @Test
    public void lemmatizeWordAndTagGivesTheAnnotatorsLemma() {
        TagBasedLemmatizer lemmatizer = new TagBasedLemmatizer(LemmatizerConfig.SIMPLE_WORD_AND_TAG_FILE,
                LemmatizerConfig.LEMMATIZING_RULES_FILE, LemmatizerConfig.PLURARL_NOUN_EX_FILE, LemmatizerConfig.VERB_STEM_FILE, false);
        // lemmatize takes a word and a tag directly, and the plural نمایندگان goes back to
        // نماینده.
        assertEquals("خرید", lemmatizer.lemmatize("نمی\u200cخریدند", "V"));
        assertEquals("نماینده", lemmatizer.lemmatize("نمایندگان", "N"));
    }
}
