/*
 * Marks each token of an annotation as a stopword or not, by exact lookup of its word in a set
 * loaded once from a classpath resource with one entry per line.
 */
package ir.dortato.newsanalysis.preprocess.stopword;

import edu.stanford.nlp.pipeline.Annotation;
import edu.stanford.nlp.pipeline.Annotator;

import ir.dortato.newsanalysis.preprocess.CoreAnnotations;
import ir.dortato.newsanalysis.preprocess.Token;
import ir.dortato.newsanalysis.util.io.IOUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Stopword implements Annotator {


    /**
     * One entry per resource line, kept as read; duplicate lines collapse into a single entry.
     */
    private HashSet<String> list;

    public Stopword(String stopwordfile) {
        List<String> lines = IOUtils.linesFromFile(getClass().getClassLoader().getResourceAsStream(stopwordfile));
        list = new HashSet<String>();
        for (String line : lines) {
            list.add(line);
        }
    }

    @Override
    public void annotate(Annotation annotation) {
        // Needs the token list stored earlier by tokenization. Every token's flag is overwritten,
        // so a flag left true by an earlier step becomes false when the word is not in the set.
        List<Token> tokens = annotation.get(CoreAnnotations.TokensAnnotation.class);
        for (Token token : tokens) {
            if (list.contains(token.word()))
                token.setStopWord(true);
            else
                token.setStopWord(false);

        }

    }

    @Override
    public Set<Requirement> requirementsSatisfied() {
        return null;
    }

    @Override
    public Set<Requirement> requires() {
        // Normalization and tokenization must run first, since annotate reads their token list.
        HashSet<Requirement> requirements = new HashSet<Requirement>();
        requirements.add(new Requirement("normalize"));
        requirements.add(new Requirement("tokenize"));
        return requirements;
    }
}
