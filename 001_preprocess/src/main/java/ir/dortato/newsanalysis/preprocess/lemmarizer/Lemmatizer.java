/*
 * Runs lemmatization as an annotator. It reads the annotation's token list, passes it through
 * three lemmatizers in turn and stores the final list back. Each stage gets the list the previous
 * stage returned, so the order set in the constructor decides which stage wins.
 */
package ir.dortato.newsanalysis.preprocess.lemmarizer;

import edu.stanford.nlp.pipeline.Annotation;
import edu.stanford.nlp.pipeline.Annotator;

import ir.dortato.newsanalysis.preprocess.CoreAnnotations;
import ir.dortato.newsanalysis.preprocess.Token;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Perform lemmatization in steps: first, based on a word-lemmas list. Then, based on lemmatizing rules.
 * Finally, tokens still without a lemma get their word as lemma.
 */
public class Lemmatizer implements Annotator{
    private List<LemmatizerInt> lemmatizers;

    public Lemmatizer(String wordAndLemmasFile, String simpleWordTagFile, String lemmatizingRulesFile, String pluralNounExFile,
                      String verbFile, boolean verbLemmaInfinitive) {
        lemmatizers = new ArrayList<>();
        lemmatizers.add(new ListBasedLemmatizer(wordAndLemmasFile));
        lemmatizers.add(new TagBasedLemmatizer(simpleWordTagFile, lemmatizingRulesFile, pluralNounExFile,
                verbFile, verbLemmaInfinitive));
        // Kept last because it copies the word into every token whose lemma is still null or empty
        // after the earlier stages.
        lemmatizers.add(new UnLemmatizedWordHandler());
    }

    @Override
    public void annotate(Annotation annotation) {
        List<Token> tokens = annotation.get(CoreAnnotations.TokensAnnotation.class);
        // The variable is reassigned from each stage's return value, so a stage may return a
        // different list instead of editing in place.
        for (LemmatizerInt lemmatizer : lemmatizers)
            tokens = lemmatizer.lemmatize(tokens);
        annotation.set(CoreAnnotations.TokensAnnotation.class, tokens);
    }

    @Override
    public Set<Requirement> requirementsSatisfied() {
        return null;
    }

    @Override
    public Set<Requirement> requires() {
        return null;
    }

}
