/*
 * Splits text into sentences in two ways. As an annotator it groups the annotation's tokens into
 * sentence maps: a dot or Persian question mark ends a sentence, and a newline token closes the
 * pending one with a synthetic dot. Apart from that, a shared instance offers tokenize, which
 * splits a plain string at sentence-ending punctuation by regex.
 */
package ir.dortato.newsanalysis.preprocess.sentencizer;

import edu.stanford.nlp.pipeline.Annotation;
import edu.stanford.nlp.pipeline.Annotator;
import edu.stanford.nlp.util.CoreMap;

import ir.dortato.newsanalysis.preprocess.CoreAnnotations;
import ir.dortato.newsanalysis.preprocess.Token;
import ir.dortato.newsanalysis.util.RegexPattern;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class Sentencizer implements Annotator {

    @Override
    public void annotate(Annotation annotation) {
        List<Token> tokens = annotation.get(CoreAnnotations.TokensAnnotation.class);
        annotation.set(CoreAnnotations.SentencesAnnotation.class, process(tokens));

        // Removes from the annotation's own token list; i-- keeps the index on the element that
        // shifts into the removed slot.
        if (SentencizerConfig.REMOVE_BACKSLASH_N_ATLAST)
            //drop '\n' tokens from the content
            for (int i = 0; i < tokens.size(); i++) {
                Token token = tokens.get(i);
                if (token.word().matches("[\\n]"))
                    tokens.remove(i--);
            }

        //Process tokens again after possible '\n' removal
        annotation.set(CoreAnnotations.SentencesAnnotation.class, process(tokens));
    }

    private List<CoreMap> process(List<Token> tokens) {
        List<CoreMap> sentences = new ArrayList<>();
        List<Token> tokensInSent = new ArrayList<>();
        int previousSentenceSize = 0;
        for (Token token : tokens) {
            if (token.word().matches("[\\n]")) {
                // This holds only right after a sentence closed on punctuation with no tokens
                // since; an empty sentence is then emitted and the counter reset.
                if (tokensInSent.size() == 0 && previousSentenceSize > 0) {
                    sentences.add(createSentence(tokensInSent));
                    tokensInSent = new ArrayList<>();
                    previousSentenceSize = 0;
                }
                if (tokensInSent.size() > 0) {
                    // The synthetic end token has word and lemma "." and is marked as a stopword;
                    // an empty sentence is added after it.
                    Token endToken = new Token();
                    endToken.setWord(".");
                    endToken.setLemma(".");
                    endToken.set(CoreAnnotations.StopwordAnnotation.class, true);
                    tokensInSent.add(endToken);
                    sentences.add(createSentence(tokensInSent));
                    tokensInSent = new ArrayList<>();

                    sentences.add(createSentence(tokensInSent));
                    previousSentenceSize = 0;
                    tokensInSent = new ArrayList<>();
                }
                continue;
            }
            if (isEndOfSentence(token.word())) {
                tokensInSent.add(token);
                sentences.add(createSentence(tokensInSent));
                // Recorded so that a following newline can tell the last sentence ended on
                // punctuation.
                previousSentenceSize = tokensInSent.size();
                tokensInSent = new ArrayList<>();

                continue;
            }
            tokensInSent.add(token);
        }
        if (tokensInSent.size() > 0)
            sentences.add(createSentence(tokensInSent));
        return sentences;
    }

    private CoreMap createSentence(List<Token> tokensInSent) {
        CoreMap sentence = new Annotation("");
        sentence.set(CoreAnnotations.TokensAnnotation.class, tokensInSent);
        return sentence;
    }

    private boolean isEndOfSentence(String word) {
        return (word.equals(SentencizerConfig.DOT) || word.equals(SentencizerConfig.QUESTION_PERSIAN));
    }

    @Override
    public Set<Requirement> requirementsSatisfied() {
        return null;
    }

    @Override
    public Set<Requirement> requires() {
        return null;
    }

    public static Sentencizer instance;
    /**
     * A run of '!', '.', '?', U+2E2E or U+061F followed by spaces or newlines is rewritten as the
     * punctuation plus a blank line, which tokenize splits on.
     */
    private final RegexPattern pattern = new RegexPattern("([!\\.\\?\u2e2e\u061f]+)[ \\n]+", "$1\n\n");

    public static Sentencizer i() {
        if (instance != null)
            return instance;
        instance = new Sentencizer();
        return instance;
    }

    public List<String> tokenize(String text) {
        text = pattern.apply(text);
        // Arrays.asList gives a fixed-size list backed by the array, so set works but add or
        // remove would throw.
        List<String> sentences = Arrays.asList(text.split("\n\n"));
        for (int i = 0; i < sentences.size(); i++) {
            // Example: "Hi. Bye" becomes "Hi.\n\nBye" and splits into "Hi." and "Bye"; any single
            // newline left becomes a space.
            sentences.set(i, sentences.get(i).replace("\n", " ").trim());
        }
        return sentences;
    }

}
