/*
 * Rewrites the word of each token that is not fixed, using an ordered list of regex replacements
 * read from a tab-separated classpath resource. The first column holds the pattern and the second
 * the replacement. Tokens are edited in place, and the same list is returned.
 */
package ir.dortato.newsanalysis.preprocess.tokenizer;

import ir.dortato.newsanalysis.preprocess.CoreAnnotations;
import ir.dortato.newsanalysis.preprocess.Token;
import ir.dortato.newsanalysis.util.io.IOUtils;

import java.util.ArrayList;
import java.util.List;

public class ReplacementRegexRuleHandler implements TokenizerInt {

    /**
     * Parallel lists: index i of frules and rrules together form one rule.
     */
    private List<String> frules = new ArrayList<String>();
    private List<String> rrules = new ArrayList<String>();


    public ReplacementRegexRuleHandler(String filePath) {
        List<String> lines = IOUtils.linesFromFile(getClass().getClassLoader().getResourceAsStream(filePath));
        for (String line : lines) {
            // Lines without exactly two fields are reported on stderr and skipped, which keeps
            // both lists the same length. Trailing empty fields are dropped by split, so "x\t"
            // gives one field and is skipped.
            String[] fields = line.split("\t");
            if (fields.length != 2) {
                System.err.println("Exptected two columns separated by TAB in file \"" + filePath + "\". Line: " + line);
                continue;
            }

            frules.add(fields[0]);
            rrules.add(fields[1]);
        }
    }

    public List<Token> tokenize(List<Token> textParts) {
        for (int i = 0; i < frules.size(); i++) {
            String rrule = rrules.get(i);
            String frule = frules.get(i);

            for (Token textPart : textParts) {
                if (textPart.get(CoreAnnotations.FixedToken.class) != null && textPart.get(CoreAnnotations.FixedToken.class))
                    continue;


                String text = textPart.word();
                // Each rule runs over all tokens before the next rule starts. replaceAll reads $
                // and backslash in the replacement as group references and escapes.
                text = text.replaceAll(frule, rrule);

                textPart.setWord(text);

            }

        }
        return textParts;
    }

}
