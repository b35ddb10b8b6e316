/*
 * Groups lemmatizing rules under one tag in insertion order. Duplicates are allowed, and contains
 * relies on LemmatizingRule equality of both find and replace.
 */
package ir.dortato.newsanalysis.preprocess.lemmarizer;

import java.util.ArrayList;
import java.util.List;

public class TagLemmatizingRules {
    private String tag;
    private List<LemmatizingRule> rules;

    public TagLemmatizingRules(String tag) {
        this.tag = tag;
        this.rules = new ArrayList<>();
    }

    public String tag() {
        return tag;
    }

    /**
     * Returns the live list, so a caller's edits change this object's rules.
     */
    public List<LemmatizingRule> rules() {
        return rules;
    }

    public void addRule(LemmatizingRule rule) {
        rules.add(rule);
    }

    public void addRule(String find, String replace) {
        addRule(new LemmatizingRule(find, replace));
    }

    public boolean contains(LemmatizingRule rule) {
        return rules.contains(rule);
    }

    public boolean contains(String find, String replace) {
        return contains(new LemmatizingRule(find, replace));
    }
}
