/*
 * Sets each token's lemma from a word-to-lemma map read from a classpath resource. Only an exact
 * word match counts, and it overwrites any lemma already set. Other tokens are left unchanged.
 */
package ir.dortato.newsanalysis.preprocess.lemmarizer;

import ir.dortato.newsanalysis.preprocess.Token;
import ir.dortato.newsanalysis.util.io.IOUtils;

import java.util.List;
import java.util.Map;

public class ListBasedLemmatizer implements LemmatizerInt {
    private Map<String, String> list;

    public ListBasedLemmatizer(String filePath) {
        list = IOUtils.readMapString(this.getClass().getClassLoader().getResourceAsStream(filePath));
    }

    @Override
    public List<Token> lemmatize(List<Token> tokens) {
        for (Token token : tokens) {
            String word = token.word();
            if (list.containsKey(word))
                token.setLemma(list.get(word));
        }
        return tokens;
    }
}
