/*
 * Tests the Tokenizer annotator on raw text, and two steps of MUTHandler: merging a multi-word
 * unit found by lemmas and splitting an ending off an external word. The static helpers here are
 * also used by InflectionTest.
 */
package ir.dortato.newsanalysis.preprocess.tokenizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import edu.stanford.nlp.pipeline.Annotation;

import ir.dortato.newsanalysis.preprocess.CoreAnnotations;
import ir.dortato.newsanalysis.preprocess.Token;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class TokenizerTest {

    /**
     * Sets the stop-word flag to false explicitly, so every test token starts with a known flag.
     */
    static Token token(String word, String lemma, String tag) {
        Token token = new Token();
        token.setWord(word);
        token.setLemma(lemma);
        token.setTag(tag);
        token.setStopWord(false);
        return token;
    }

    static List<String> words(List<Token> tokens) {
        List<String> words = new ArrayList<>();
        for (Token token : tokens)
            words.add(token.word());
        return words;
    }

    @Test
    public void annotateKeepsFixedPartsWholeAndMergesUnits() {
        Tokenizer tokenizer = new Tokenizer(TokenizerConfig.FINING_REGEX_RULE_FILE, TokenizerConfig.REPLACEMENT_REGEX_RULE_FILE,
                TokenizerConfig.MUT_FILE, TokenizerConfig.FINDING_INFECTION_RULE_FILE);
        // The text holds a date, a web address, a decimal number, a newline and words split by
        // spaces, so that each finding or merging rule meets a case.
        Annotation annotation = new Annotation("سازمان ملل در 1395/02/12 از www.un.org گفت: رشد 3.5 بود.\nما می رویم، کتاب ها را؟");
        tokenizer.annotate(annotation);
        List<Token> tokens = annotation.get(CoreAnnotations.TokensAnnotation.class);
        // The date, the address and the decimal stay whole, three spaced pairs become one token
        // each, the line break is its own token, and punctuation splits off.
        assertEquals(Arrays.asList("سازمان ملل", "در", "1395/02/12", "از", "www.un.org", "گفت", ":", "رشد", "3.5", "بود", ".",
                "\n", "ما", "می رویم", "،", "کتاب ها", "را", "؟"), words(tokens));
        // The date at index 2 and the verb at index 13 were matched by finding rules, so both
        // carry FixedToken.
        assertTrue(tokens.get(2).get(CoreAnnotations.FixedToken.class));
        assertTrue(tokens.get(13).get(CoreAnnotations.FixedToken.class));
    }

    @Test
    public void tokenize2MergesAUnitFoundByLemmas() {
        MUTHandler handler = new MUTHandler(TokenizerConfig.MUT_FILE);
        List<Token> tokens = new ArrayList<>(Arrays.asList(token("دبیر", "دبیر", "N"), token("سازمان", "سازمان", "N"),
                token("ملل", "ملل", "N"), token("متحد", "متحد", "ADJ")));
        tokens.get(1).setStopWord(true);
        // The unit is matched on lemmas, and its three tokens are replaced in the list by one
        // token whose word joins theirs with spaces.
        handler.tokenize2(tokens);
        assertEquals(Arrays.asList("دبیر", "سازمان ملل متحد"), words(tokens));
        assertEquals("سازمان ملل متحد", tokens.get(1).lemma());
        assertEquals("N", tokens.get(1).tag());
        // The merged token gets tag N and a false stop-word flag, although its first part was a
        // stop word.
        assertFalse(tokens.get(1).stopWord());
    }

    @Test
    public void newTokenGenerationSplitsAnEndingOffAnExternalWord() {
        MUTHandler handler = new MUTHandler(TokenizerConfig.MUT_FILE);
        Token book = token("کتابت", "کتاب", "N");
        book.setExternalWord(true);
        Token plain = token("کتابت", "کتاب", "N");

        // Only the token marked external is split, into the word کتاب and the ending ت, while the
        // plain token passes through unchanged.
        List<Token> output = handler.newTokenGeneration(Arrays.asList(book, plain));

        assertEquals(Arrays.asList("کتاب", "ت", "کتابت"), words(output));
        // The split ending becomes a pronoun token with lemma تو, flagged as a stop word.
        assertEquals("تو", output.get(1).lemma());
        assertEquals("PR", output.get(1).tag());
        assertTrue(output.get(1).stopWord());
        // The input token keeps its word, so the split yields new tokens rather than editing the
        // one given.
        assertEquals("کتابت", book.word());
    }
}
