/*
 * Holds a suffix rewrite: the ending to find and the string that replaces it. Value equality,
 * hashing and ordering let rules be deduplicated, found in lists and sorted. A rule with a null
 * replace prints as its find part alone.
 */
package ir.dortato.newsanalysis.preprocess.lemmarizer;

/**
 * replace a word ending (find) with another string (replace)
 */
public class LemmatizingRule implements Comparable<LemmatizingRule> {
    private String find; //the word ending to be replaced
    private String replace; //replace find with this string

    /**
     * Separates find from replace in the default string form, e.g. find "ies" and replace "y"
     * print as "ies *** y".
     */
    private final static String DIVIDER = " *** ";//divides find and replace

    public LemmatizingRule(String find, String replace) {
        setFind(find);
        setReplace(replace);
    }

    public LemmatizingRule() {
    }

    public String find() {
        return find;
    }

    public void setFind(String find) {
        this.find = find;
    }

    public String replace() {
        return replace;
    }

    public void setReplace(String replace) {
        this.replace = replace;
    }

    @Override
    public String toString() {
        return toString(DIVIDER);
    }

    public String toString(String divider) {
        String replaceStr = replace();
        if (replaceStr == null)
            return find();
        else return find() + divider + replace();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LemmatizingRule)) return false;
        LemmatizingRule that = (LemmatizingRule) o;
        // Both fields are compared null-aware, so two rules with null replace and the same find
        // are equal.
        if (find != null ? !find.equals(that.find) : that.find != null) return false;
        if (replace != null ? !replace.equals(that.replace) : that.replace != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = find != null ? find.hashCode() : 0;
        // Mixes both fields so that rules that are equal under equals also hash alike.
        result = 29 * result + (replace != null ? replace.hashCode() : 0);
        return result;
    }

    @Override
    public int compareTo(LemmatizingRule o) {
        int c;
        c = find != null ? find().compareTo(o.find()) : 0;
        if (c != 0) return c;
        // Rules with the same find sort with a null replace first, e.g. ("s", null) before ("s",
        // "x"), and otherwise by replace.
        if (replace() == null)
            if (o.replace() == null)
                return 0;
            else return -1;
        if (o.replace() == null) return 1;
        return replace().compareTo(o.replace());
    }
}
