package ir.dortato.newsanalysis.preprocess.depparse;

import java.io.Serializable;

/**
 * One row of a dependency parse; fields are public and set directly by Token.setDep.
 */
public class DepFeatures implements Serializable{

    private static final long serialVersionUID = 2376216044866767146L;
    /**
     * index of the word as appears in the original sentence
     */
    public int index;
    /**
     * word form
     */
    public String form;

    /**
     * lemm form of the word
     */
    public String lemma;
    /**
     * coarse grained POS
     */
    public String cPos;
    /**
     * fine grained POS
     */
    public String fPos;
    /**
     * tense, mood, aspect
     */
    public String tma;
    /**
     * person number
     */
    public int person;
    /**
     * number (S or P)
     */
    public String number;
    /**
     * index of the parent word (-1 for ROOT)
     */
    public int parent;

    /**
     * dependency relation
     */
    public String depRel;

    /**
     * Leaves ints at 0 and strings null, so parent 0 here means the first word, not the root.
     */
    public DepFeatures() {
    }

    /**
     * Copies every field; strings are shared, which is enough since they are immutable.
     */
    public DepFeatures(DepFeatures other) {
        this.index = other.index;
        this.form = other.form;
        this.lemma = other.lemma;
        this.cPos = other.cPos;
        this.fPos = other.fPos;
        this.tma = other.tma;
        this.person = other.person;
        this.number = other.number;
        this.parent = other.parent;
        this.depRel = other.depRel;
    }
}
