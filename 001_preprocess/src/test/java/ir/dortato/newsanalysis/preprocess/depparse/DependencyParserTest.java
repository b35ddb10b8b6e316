/*
 * Tests the DependencyParser singleton on two tagged sentences, and a parser built with a model
 * name that cannot be found. The helper builds tokens from word, lemma and tag triples, and the
 * test checks the parents and relations the parse sets on each token.
 */
package ir.dortato.newsanalysis.preprocess.depparse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import ir.dortato.newsanalysis.preprocess.Token;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class DependencyParserTest {

    /**
     * Reads the arguments three at a time; a count that is not a multiple of three runs past the
     * array on the last partial triple.
     */
    private static List<Token> sentence(String... wordLemmaTags) {
        List<Token> sentence = new ArrayList<>();
        for (int i = 0; i < wordLemmaTags.length; i += 3) {
            Token token = new Token();
            token.setWord(wordLemmaTags[i]);
            token.setLemma(wordLemmaTags[i + 1]);
            token.setTag(wordLemmaTags[i + 2]);
            sentence.add(token);
        }
        return sentence;
    }

    @Test
    public void processSetsEveryTokensParseFromTheShippedModel() {
        List<Token> first = sentence("او", "او", "PR", "به", "به", "PREP", "مدرسه", "مدرسه", "N", "رفت", "رفت", "V", ".", ".", "PUNC");
        List<Token> second = sentence("دانشجو", "دانشجو", "N", "امروز", "امروز", "ADV", "کتاب", "کتاب", "N",
                "خوب", "خوب", "ADJ", "خرید", "خرید", "V", ".", ".", "PUNC");
        DependencyParser parser = DependencyParser.i();

        // Both sentences go in one call, and each parent is a zero-based index within its own
        // sentence, with -1 for the root.
        parser.process(Arrays.asList(first, second));

        List<Integer> parents = new ArrayList<>();
        List<String> relations = new ArrayList<>();
        for (Token token : second) {
            parents.add(token.getParent());
            relations.add(token.getDepRel());
        }
        // In the second sentence the verb at index 4 is the root, and the adjective at index 3
        // hangs on the noun at index 2.
        assertEquals(Arrays.asList(4, 4, 4, 2, -1, 4), parents);
        assertEquals(Arrays.asList("SBJ", "ADV", "OBJ", "NPOSTMOD", "ROOT", "PUNC"), relations);
        assertEquals(3, first.get(3).dep.index);
        assertEquals("ROOT", first.get(3).getDepRel());
        // The counter adds the tokens of both sentences: 5 plus 6 gives 11.
        assertEquals(11, parser.performance.getProcessedTokens());
        assertNull(parser.rawParse(new ArrayList<Token>()));
    }

    @Test
    public void processWithoutAModelLeavesTheTokensUnparsed() {
        List<Token> sentence = sentence("او", "او", "PR", "رفت", "رفت", "V");

        // An unloadable model makes process return without setting any relation, so the token's
        // relation stays null.
        new DependencyParser("no-such-model.mco").process(Arrays.asList(sentence));

        assertNull(sentence.get(1).getDepRel());
    }
}
