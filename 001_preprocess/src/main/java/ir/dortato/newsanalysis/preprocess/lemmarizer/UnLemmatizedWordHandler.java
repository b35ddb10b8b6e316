package ir.dortato.newsanalysis.preprocess.lemmarizer;

import ir.dortato.newsanalysis.preprocess.Token;

import java.util.List;

/**
 * Handle (un-lemmatized) words which were not lemmatized by lemmatizers
 * This code just lemmatize words were not lemmatized, such as punctuations, ...
 */
public class UnLemmatizedWordHandler implements LemmatizerInt {

    /**
     * Only a null or empty lemma is replaced by the word. Lemmas from earlier stages stay, so this
     * belongs last.
     */
    @Override
    public List<Token> lemmatize(List<Token> tokens) {
        for (Token token : tokens) {
            if (token.lemma() == null || token.lemma().isEmpty()) {
                token.setLemma(token.word());
            }
        }
        return tokens;
    }
}
