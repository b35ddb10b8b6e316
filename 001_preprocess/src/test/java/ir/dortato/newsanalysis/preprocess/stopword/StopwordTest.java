/*
 * Checks that the Stopword annotator sets each token's stop-word flag from the shipped list, and
 * which requirements it declares.
 */
package ir.dortato.newsanalysis.preprocess.stopword;

import static org.junit.Assert.assertEquals;

import edu.stanford.nlp.pipeline.Annotation;
import edu.stanford.nlp.pipeline.Annotator.Requirement;

import ir.dortato.newsanalysis.preprocess.CoreAnnotations;
import ir.dortato.newsanalysis.preprocess.Token;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

public class StopwordTest {

    @Test
    public void annotateFlagsListedWordsOnly() {
        List<Token> tokens = new ArrayList<>();
        List<Boolean> flags = new ArrayList<>();
        for (String word : new String[]{"کتاب", "و", "دفتر", "در", "خانه", "."}) {
            Token token = new Token();
            token.setWord(word);
            tokens.add(token);
        }
        // The first token is preset to true and reads back false, so annotate overwrites every
        // token's flag, not only the flags of listed words.
        tokens.get(0).setStopWord(true);
        Annotation annotation = new Annotation("");
        annotation.set(CoreAnnotations.TokensAnnotation.class, tokens);
        new Stopword(StopwordConfig.STOPWORD_FILE).annotate(annotation);
        for (Token token : tokens)
            flags.add(token.stopWord());
        // و, در and the full stop read true, and the three nouns read false.
        assertEquals(Arrays.asList(false, true, false, true, false, true), flags);
    }

    @Test
    public void requiresNormalizeAndTokenize() {
        Set<String> names = new TreeSet<>();
        // Requirements are gathered by name into a sorted set, so the check ignores their order
        // and any duplicates.
        for (Requirement requirement : new Stopword(StopwordConfig.STOPWORD_FILE).requires())
            names.add(requirement.name);
        assertEquals(new TreeSet<>(Arrays.asList("normalize", "tokenize")), names);
    }
}
