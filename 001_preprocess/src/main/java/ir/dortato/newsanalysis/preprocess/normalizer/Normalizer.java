/*
 * Normalizes raw text as an annotator. Each character is first mapped through the changing table,
 * and optionally lowercased. Then the text is filtered: a character stays if it is whitespace, a
 * digit or ASCII punctuation while the matching NormalizerConfig flag is on, or if it is in the
 * valid set. All other characters are dropped. Both tables are read once from classpath resources
 * in the constructor, while the flags are read on every call.
 */
package ir.dortato.newsanalysis.preprocess.normalizer;

import edu.stanford.nlp.ling.CoreAnnotations;
import edu.stanford.nlp.pipeline.Annotation;
import edu.stanford.nlp.pipeline.Annotator;

import ir.dortato.newsanalysis.util.io.IOUtils;

import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Normalizer implements Annotator {

    /**
     * Used as a set: each key maps to itself and only containsKey is consulted.
     */
    private Map<Character, Character> validChar;
    private Map<Character, Character> changingChar;

    /**
     * Shared by all instances and filled once with the ASCII punctuation characters below.
     */
    private static HashSet<Character> punct = new HashSet<>();

    static {
        String p = "!\"#$%&\'()*+,-./:;<=>?@[\\]^_`{|}~";
        for (char c : p.toCharArray()) {
            punct.add(c);
        }
    }

    public Normalizer(String validCharFile, String changingCharFile) {
        InputStream inputStreamValidCharFile = this.getClass().getClassLoader().getResourceAsStream(validCharFile);
        if (inputStreamValidCharFile == null)
            System.err.println("Valid Char file not found: " + validCharFile);
        List<Character> cs = IOUtils.linesFromFileAsChar(inputStreamValidCharFile);
        validChar = new HashMap<>();
        for (char c : cs)
            validChar.put(c, c);

        InputStream inputStreamChangingCharFile = this.getClass().getClassLoader().getResourceAsStream(changingCharFile);
        if (inputStreamChangingCharFile == null)
            System.err.println("Changing Char file not found: " + changingCharFile);
        changingChar = IOUtils.readMapChar(inputStreamChangingCharFile);
    }

    public String process(String text) {
        // Replacement runs before validation, so a character mapped into the valid set survives
        // even if the original would have been dropped.
        text = change(text);
        text = validate(text);
        return text;
    }

    private String validate(String in) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < in.length(); i++) {
            if (NormalizerConfig.IS_WHITE_SPACE_VALID && Character.isWhitespace(in.charAt(i)))
                out.append(in.charAt(i));
            else if (NormalizerConfig.IS_DIJIT_VALID && Character.isDigit(in.charAt(i)))
                out.append(in.charAt(i));
            else if (NormalizerConfig.IS_PUNCTUATION_VALID && isPunct(in.charAt(i)))
                out.append(in.charAt(i));
            else
                out.append(validChar.containsKey(in.charAt(i)) ? in.charAt(i) : "");//else remove
        }
        return out.toString();
    }

    private boolean isPunct(char c) {
        return punct.contains(c);
    }

    private String change(String in) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < in.length(); i++) {
            out.append(changingChar.containsKey(in.charAt(i)) ? changingChar.get(in.charAt(i)) : in.charAt(i));
            if (NormalizerConfig.TO_LOWER_CASE)
                out.setCharAt(i, Character.toLowerCase(out.charAt(i)));
        }
        return out.toString();
    }

    @Override
    public void annotate(Annotation annotation) {
        // A null text is left alone; otherwise the annotation's text is replaced.
        String text = annotation.get(CoreAnnotations.TextAnnotation.class);
        if (text != null) {
            text = process(text);
            annotation.set(CoreAnnotations.TextAnnotation.class, text);
        }
    }

    @Override
    public Set<Requirement> requirementsSatisfied() {
        return null;
    }

    @Override
    public Set<Requirement> requires() {
        return Collections.emptySet();
    }
}
