/*
 * Turns the raw text of an annotation into a list of project Token objects. One starting part is
 * passed through six stages in order, and the result is stored under the project's tokens key.
 * Stopword later reads that key.
 */
package ir.dortato.newsanalysis.preprocess.tokenizer;

import edu.stanford.nlp.ling.CoreAnnotations;
import edu.stanford.nlp.pipeline.Annotation;
import edu.stanford.nlp.pipeline.Annotator;

import ir.dortato.newsanalysis.preprocess.Token;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Splits the annotation text into tokens by running it through a fixed chain of tokenizers.
 */
public class Tokenizer implements Annotator {


    private List<TokenizerInt> tokenizers;


    /**
     * Order matters. The first regex stage fixes spans that replacements and segmentation then
     * leave alone. Phrase joining runs both before and after segmentation, and both phrase stages
     * read the same phrase file.
     */
    public Tokenizer(String findingRegexRuleFile, String replacementRegexRuleFile, String mutFile, String findingInflectionRuleFile) {
        tokenizers = new ArrayList<TokenizerInt>();
        tokenizers.add(new FindingRegexRuleHandler(findingRegexRuleFile));
        tokenizers.add(new ReplacementRegexRuleHandler(replacementRegexRuleFile));
        tokenizers.add(new MUTHandler(mutFile));
        tokenizers.add(new FindingRegexRuleHandler(findingInflectionRuleFile));
        tokenizers.add(new Segmentaion());
        tokenizers.add(new MUTHandler(mutFile));
    }


    public void annotate(Annotation annotation) {
        List<Token> textParts = new ArrayList<Token>();
        Token textPart = new Token();
        // The whole text starts as one part that is not fixed.
        textPart.setWord(annotation.get(CoreAnnotations.TextAnnotation.class));
        textParts.add(textPart);

        // A stage may return its input list or a new one, so the variable is reassigned after each
        // stage.
        for (int i = 0; i < tokenizers.size(); i++) {
            textParts = tokenizers.get(i).tokenize(textParts);
        }

        // Fully qualified because the imported Stanford class supplies the text key, while the
        // project's own class supplies the tokens key.
        annotation.set(ir.dortato.newsanalysis.preprocess.CoreAnnotations.TokensAnnotation.class, textParts);

    }


    public Set<Requirement> requires() {
        return Collections.emptySet();
    }

    public Set<Requirement> requirementsSatisfied() {
        return null;
    }
}
