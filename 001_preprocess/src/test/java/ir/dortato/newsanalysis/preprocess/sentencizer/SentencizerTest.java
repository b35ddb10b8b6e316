/*
 * Tests the Sentencizer as an annotator that groups a token list into sentences, and through its
 * tokenize method, which splits a plain string into sentence strings.
 */
package ir.dortato.newsanalysis.preprocess.sentencizer;

import static org.junit.Assert.assertEquals;

import edu.stanford.nlp.pipeline.Annotation;
import edu.stanford.nlp.util.CoreMap;

import ir.dortato.newsanalysis.preprocess.CoreAnnotations;
import ir.dortato.newsanalysis.preprocess.Token;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SentencizerTest {

    /**
     * Joins each sentence's token words with spaces, so a sentence compares as one string and an
     * empty sentence becomes "".
     */
    private static List<String> sentences(Annotation annotation) {
        List<String> sentences = new ArrayList<>();
        for (CoreMap sentence : annotation.get(CoreAnnotations.SentencesAnnotation.class)) {
            StringBuilder text = new StringBuilder();
            for (Token token : sentence.get(CoreAnnotations.TokensAnnotation.class))
                text.append(token.word()).append(' ');
            sentences.add(text.toString().trim());
        }
        return sentences;
    }

    @Test
    public void annotateSplitsAfterEndMarksAndAtLineBreaks() {
        List<Token> tokens = new ArrayList<>();
        for (String word : new String[]{"او", "آمد", ".", "\n", "\n", "تو", "؟", "ما", "\n", "شما"}) {
            Token token = new Token();
            token.setWord(word);
            tokens.add(token);
        }
        Annotation annotation = new Annotation("");
        annotation.set(CoreAnnotations.TokensAnnotation.class, tokens);
        // After the ".", the two breaks give one empty sentence, the breaks themselves never
        // appear in a sentence, and the last open sentence is kept without a "." added.
        new Sentencizer().annotate(annotation);
        // an open sentence at a break is closed with a "." and followed by an empty one
        assertEquals(Arrays.asList("او آمد .", "", "تو ؟", "ما .", "", "شما"), sentences(annotation));
    }

    @Test
    public void tokenizeGivesTheSentenceStrings() {
        // Punctuation stays on its word, and a split falls after ".", after "؟", after a run of
        // marks such as "!!" and at a newline.
        assertEquals(Arrays.asList("او آمد.", "تو کجایی؟", "ما!!", "رفتیم"),
                Sentencizer.i().tokenize("او آمد. تو کجایی؟\nما!! رفتیم"));
    }
}
