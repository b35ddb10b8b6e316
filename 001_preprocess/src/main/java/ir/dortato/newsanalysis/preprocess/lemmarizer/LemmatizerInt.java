package ir.dortato.newsanalysis.preprocess.lemmarizer;

import ir.dortato.newsanalysis.preprocess.Token;

import java.util.List;

/**
 * Stages are chained: each receives the list returned by the previous one and may update tokens in
 * place.
 */
public interface LemmatizerInt {

    /**
     * Lemmatize specific words and return the token list
     */
    List<Token> lemmatize(List<Token> tokens);
}
