/*
 * Stage contract: a list of parts goes in, and the list for the next stage comes out, possibly the
 * same list edited.
 */
package ir.dortato.newsanalysis.preprocess.tokenizer;

import ir.dortato.newsanalysis.preprocess.Token;

import java.util.List;

public interface TokenizerInt {
    public List<Token> tokenize(List<Token> textParts);
}
