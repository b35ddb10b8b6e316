/*
 * Splits each text part that is not fixed into words on spaces and tabs, keeping line breaks as
 * separate "\n" tokens, and returns a new list in input order.
 */
package ir.dortato.newsanalysis.preprocess.tokenizer;

import ir.dortato.newsanalysis.preprocess.CoreAnnotations;
import ir.dortato.newsanalysis.preprocess.Token;

import java.util.ArrayList;
import java.util.List;

public class Segmentaion implements TokenizerInt {
    public List<Token> tokenize(List<Token> textParts) {
        List<Token> tokens = new ArrayList<Token>();
        for (Token textPart : textParts) {
            if (textPart.get(CoreAnnotations.FixedToken.class) != null && textPart.get(CoreAnnotations.FixedToken.class)) {
                // Fixed parts are never split, only trimmed.
                textPart.setWord(textPart.word().trim());
                tokens.add(textPart);
                continue;
            }

            String[] lines = textPart.word().split("\n");
            for (int i = 0; i < lines.length; i++) {
                String line = lines[i];

                // Consecutive separators produce empty strings, which are dropped, so "a  b"
                // yields a and b.
                String[] words = line.split("[ \t]");
                for (String word : words) {
                    if (word.isEmpty())
                        continue;
                    Token token = new Token();
                    token.setWord(word);
                    tokens.add(token);
                }

                // A newline token is added only between lines, so "a\nb" gives a, \n, b. split
                // drops trailing empty strings, so a final newline yields no token, while "a\n\nb"
                // yields two newline tokens.
                if (i < lines.length - 1) {
                    Token token = new Token();
                    token.setWord("\n");
                    tokens.add(token);
                }
            }
        }

        return tokens;
    }

}
