/*
 * Splits text parts around regular-expression matches so that each matched span becomes its own
 * token, flagged as fixed. Rules are read from a classpath resource, one pattern per line, and are
 * applied in file order. Text between and after matches becomes ordinary tokens. Later rules and
 * later stages skip fixed tokens.
 */
package ir.dortato.newsanalysis.preprocess.tokenizer;

import ir.dortato.newsanalysis.preprocess.CoreAnnotations;
import ir.dortato.newsanalysis.preprocess.Token;
import ir.dortato.newsanalysis.util.io.IOUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FindingRegexRuleHandler implements TokenizerInt {

    private List<String> rules;

    public FindingRegexRuleHandler(String filePath) {
        rules = IOUtils.linesFromFile(getClass().getClassLoader().getResourceAsStream(filePath));
    }

    public List<Token> tokenize(List<Token> textParts) {

        for (String rule : rules) {

            List<Token> newTextParts = new ArrayList<Token>();
            for (Token textPart : textParts) {
                // Parts fixed by an earlier rule pass through untouched, so a span claimed by one
                // rule is never split by a later one.
                if (textPart.get(CoreAnnotations.FixedToken.class) != null && textPart.get(CoreAnnotations.FixedToken.class)) {
                    newTextParts.add(textPart);
                    continue;
                }

                Pattern p = Pattern.compile(rule);
                StringBuilder text = new StringBuilder(textPart.word());

                // The matcher is rebuilt on the remaining text after each match, so each search
                // starts again at position 0. Example with rule \d+ on "ab12cd34": the output is
                // "ab", fixed "12", "cd", fixed "34", and no tail, because the remainder ends
                // empty.
                for (Matcher m = p.matcher(text.toString()); m.find(); m = p.matcher(text.toString())) {
                    if (m.start() > 0) {
                        Token newTextPart = new Token();
                        newTextPart.setWord(text.substring(0, m.start()));
                        newTextParts.add(newTextPart);
                    }

                    Token newTextPart = new Token();
                    newTextPart.setWord(text.substring(m.start(), m.end()));
                    newTextPart.set(CoreAnnotations.FixedToken.class, true);
                    newTextParts.add(newTextPart);

                    text.delete(0, m.end());
                }

                if (text.length() > 0) {
                    Token newTextPart = new Token();
                    newTextPart.setWord(text.toString());
                    newTextParts.add(newTextPart);
                }
            }

            // The caller's list is refilled in place with this rule's output. The next rule sees
            // the split parts, and the returned list is the same object that was passed in.
            textParts.clear();
            textParts.addAll(newTextParts);
        }

        return textParts;
    }

}
