/*
 * Holds one word of a news text as a CoreNLP-style annotation map, plus plain fields that later
 * processing stages fill in. Text, lemma, POS tag, offsets, document id and the stop-word flag
 * live in the inherited ArrayCoreMap under their annotation class keys. Dependency, position,
 * entity, time, quote, coreference, role, polarity and modality data live in fields with getters
 * and setters. The dependency parser fills dep and depString through setDep from one parsed CoNLL
 * row. Most string fields start empty, while ner, time, normalizedTime, quoteLabel and depString
 * start as null.
 */
package ir.dortato.newsanalysis.preprocess;

import edu.stanford.nlp.ling.CoreAnnotations;
import edu.stanford.nlp.util.ArrayCoreMap;
import edu.stanford.nlp.util.CoreMap;

import ir.dortato.newsanalysis.preprocess.depparse.DepFeatures;
import ir.dortato.newsanalysis.util.enums.NERLabel;
import ir.dortato.newsanalysis.util.enums.QuoteLabel;
import ir.dortato.newsanalysis.util.enums.TimeLabel;

import java.io.Serializable;
import java.util.Set;
import java.util.TreeSet;

public class Token extends ArrayCoreMap implements Serializable {
    public static final long serialVersionUID = 30;

    private String tense = "";
    private String stem = "";
    private String sense = "";
    private String semanticCategory = "";
    private int sentenceNo = 0;
    private int paragraphNo = 0;
    private int wordNo = 0;
    private String feat = "";
    /**
     * Public and created empty with the token; setDep overwrites its fields in place, and the copy
     * constructor gives each copy its own DepFeatures so later edits to one token do not reach the
     * other.
     */
    public DepFeatures dep = new DepFeatures();
    /**
     * Raw CoNLL row last passed to setDep; it is null until setDep runs.
     */
    private String depString;
    private String verbPart = "";

    /**
     * Null means no entity label has been assigned yet.
     */
    private NERLabel ner = null;
    private String NESubType = "";
    private String NED = "";
    private boolean externalWord = false;

    private TimeLabel time = null;
    private String normalizedTime = null;

    private QuoteLabel quoteLabel;

    /**
     * Public and starts true; nothing in this class changes it.
     */
    public boolean isMention = true;
    private String coref = "";
    private int mentionLength = 0;
    private String mentionRef = "-";
    /**
     * Public sorted set, so iteration runs in ascending order; this class only creates it and
     * never reads or fills it.
     */
    public TreeSet<Integer> corefSet = new TreeSet<Integer>();

    private String roleLabel = "";
    private String roleParent = "";
    private String polarity = "";
    private String modality = "";

    /**
     * Copies only feat, tense, stem, sense, semanticCategory, depString, verbPart, ner and
     * quoteLabel, plus a fresh DepFeatures copy of dep. Positions, coreference, time, role,
     * polarity, modality and every map annotation keep their defaults, because the map part starts
     * empty. Being package-private, it can only be called from this package.
     */
    Token(Token t) {
        this.feat = t.feat;
        this.tense = t.tense;
        this.stem = t.stem;
        this.sense = t.sense;
        this.semanticCategory = t.semanticCategory;
        this.dep = new DepFeatures(t.dep);
        this.depString = t.depString;
        this.verbPart = t.verbPart;
        this.ner = t.ner;
        this.quoteLabel = t.quoteLabel;
    }

    /**
     * Reads tab-separated CoNLL columns: 0 id, 1 form, 2 lemma, 3 coarse POS, 4 fine POS, 6 head
     * and 7 relation, with column 5 skipped. Id and head move from 1-based to 0-based, so the
     * sample row gives index 0, parent 8 and depRel READYOBJ, and a root head of 0 becomes -1.
     */
    public void setDep(String s) {
        //1	Wanted	want	VBD	VBD	_	9	READYOBJ	_
        String[] ss = s.split("\t");
        // A row with fewer than 8 fields is only reported, without a newline, and the reads below
        // still run.
        if (ss.length < 8) {
            System.err.print("error in dependncy String!");
        }
        this.dep.index = Integer.parseInt(ss[0]) - 1;
        this.dep.form = ss[1];
        this.dep.lemma = ss[2];
        this.dep.cPos = ss[3];
        this.dep.fPos = ss[4];
        this.dep.parent = Integer.parseInt(ss[6]) - 1;
        this.dep.depRel = ss[7];
        this.depString = s;
    }

    public String getDepString() {
        return this.depString;
    }

    /**
     * set the stem
     */
    public void setStem(String stem) {
        this.stem = stem;
    }

    /**
     * get the stem
     */
    public String getStem() {
        return this.stem;
    }

    /**
     * set the sense
     */
    public void setSense(String sense) {
        this.sense = sense;
    }

    /**
     * get the sense
     */
    public String getSense() {
        return this.sense;
    }

    /**
     * set the tense
     */
    public void setTense(String tense) {
        this.tense = tense;
    }

    /**
     * get the tense
     */
    public String getTense() {
        return this.tense;
    }

    /**
     * Null or "Not Found" in any letter case is stored as "OBJ"; any other value, including an
     * empty string, is kept as given.
     */
    public void setSemanticCategory(String cat) {
        this.semanticCategory = cat;
        if (null == cat || cat.equalsIgnoreCase("Not Found"))
            this.semanticCategory = "OBJ";
    }

    /**
     * get the semantic category
     */
    public String getSemanticCategory() {
        return semanticCategory;
    }

    public String getDepRel() {
        return this.dep.depRel;
    }

    public int getParent() {
        return this.dep.parent;
    }

    /**
     * Sentence, paragraph and word numbers start at 0 and are stored as given, with no range
     * check.
     */
    public void setSenNo(int senNo) {
        this.sentenceNo = senNo;
    }

    public void setWordNo(int wordNo){
        this.wordNo = wordNo;
    }

    public void setParNo(int parNo){
        this.paragraphNo = parNo;
    }

    public int getSenNo() {
        return this.sentenceNo;
    }

    public int getParNo(){
        return this.paragraphNo;
    }

    public int getWordNo(){
        return this.wordNo;
    }

    /**
     * get the verb part
     */
    public String getVerbPart() {
        return this.verbPart;
    }

    public void setVerbPart(String vPart) {
        this.verbPart = vPart;
    }
    // CONSTRUCTORS

    public Token() {
    }

    /**
     * Copies every key and its value from label into this token's map, presized to label.size();
     * the plain fields keep their defaults. The raw Class casts are needed because set and get are
     * typed per annotation key, which a loop over a Set<Class<?>> cannot express.
     */
    public Token(CoreMap label) {
        super(label.size());

        Set<Class<?>> otherKeys = label.keySet();
        for (Object other : otherKeys) {
            set((Class) other, label.get((Class) other));
        }
    }

    /**
     * Always throws, so a token can never be built from a string label.
     */
    public void setFromString(String labelStr) {
        throw new UnsupportedOperationException("Cannot set from string");
    }

    /**
     * Sets the value for this token
     */
    public final void setValue(String value) {
        set(CoreAnnotations.ValueAnnotation.class, value);
    }

    /**
     * Sets the token string for this token
     */
    public void setWord(String word) {
        set(CoreAnnotations.TextAnnotation.class, word);
        // necessary to have consistent state.
        remove(CoreAnnotations.LemmaAnnotation.class);
    }

    /**
     * Returns null if no text annotation was ever set or copied in.
     */
    public String word() {
        return get(CoreAnnotations.TextAnnotation.class);
    }

    public void setTag(String tag) {
        set(CoreAnnotations.PartOfSpeechAnnotation.class, tag);
    }

    public String tag() {
        return get(CoreAnnotations.PartOfSpeechAnnotation.class);
    }

    public void setAfter(String after) {
        set(CoreAnnotations.AfterAnnotation.class, after);
    }

    public void setBefore(String before) {
        set(CoreAnnotations.BeforeAnnotation.class, before);
    }

    public void setOriginalText(String originalText) {
        set(CoreAnnotations.OriginalTextAnnotation.class, originalText);
    }

    public void setDocID(String docID) {
        set(CoreAnnotations.DocIDAnnotation.class, docID);
    }

    /**
     * Gets the lemma for this token
     */
    public String lemma() {
        return get(CoreAnnotations.LemmaAnnotation.class);
    }

    /**
     * setWord removes the lemma, so call this after setWord; otherwise lemma() reads null.
     */
    public void setLemma(String lemma) {
        set(CoreAnnotations.LemmaAnnotation.class, lemma);
    }

    public void setIndex(int index) {
        set(CoreAnnotations.IndexAnnotation.class, index);
    }

    public void setSentIndex(int sentIndex) {
        set(CoreAnnotations.SentenceIndexAnnotation.class, sentIndex);
    }

    public void setBeginPosition(int beginPos) {
        set(CoreAnnotations.CharacterOffsetBeginAnnotation.class, beginPos);
    }

    public void setEndPosition(int endPos) {
        set(CoreAnnotations.CharacterOffsetEndAnnotation.class, endPos);
    }

    /**
     * Sets whether or not this word is a stop word
     */
    public void setStopWord(boolean isStopWord) {
        set(ir.dortato.newsanalysis.preprocess.CoreAnnotations.StopwordAnnotation.class, isStopWord);
    }

    /**
     * get whether or not this word is a stop word
     *
     * @return boolean whether or not this word is a stop word
     */
    public boolean stopWord() {
        // The stored Boolean is unboxed here, so calling this on a token that never had
        // setStopWord, or a copied stop-word key, throws NullPointerException.
        return get(ir.dortato.newsanalysis.preprocess.CoreAnnotations.StopwordAnnotation.class);
    }

    public NERLabel getNer() {
        return ner;
    }

    public void setNer(NERLabel ner) {
        this.ner = ner;
    }

    /**
     * label must not be null. An empty coref takes label as is; a longer label is joined with
     * "|", a one-character label is appended directly. For example, "(2" then "(7" gives "(2|(7",
     * and ")" then gives "(2|(7)".
     */
    public void setCoref(String label) {

        // An empty label on a non-empty coref matches neither condition and falls to the else
        // branch, which clears coref to the empty string.
        if (this.coref.length() > 0 && label.length() > 1)
            this.coref += "|" + label;
        else if (this.coref.length() > 0 && label.length() == 1)
            this.coref += label;
        else
            this.coref = label;
    }

    public String getCoref() {
        return this.coref;
    }

    public TimeLabel getTimeLabel() {
        return time;
    }

    public void setTimeLabel(TimeLabel time) {
        this.time = time;
    }

    public String getNESubType() {
        return NESubType;
    }

    public void setNESubType(String NESubType) {
        this.NESubType = NESubType;
    }

    public String getNED() {
        return NED;
    }

    public void setNED(String NED) {
        this.NED = NED;
    }

    public String getNormalizedTime() {
        return normalizedTime;
    }

    /**
     * Starts null, so callers that never set a normalized time get null rather than an empty
     * string.
     */
    public void setNormalizedTime(String normalizedTime) {
        this.normalizedTime = normalizedTime;
    }

    public boolean hasExternalWord() {
        return externalWord;
    }

    public void setExternalWord(boolean externalWord) {
        this.externalWord = externalWord;
    }

    public QuoteLabel getQuoteLabel() {
        return quoteLabel;
    }

    public void setQuoteLabel(QuoteLabel quoteLabel) {
        this.quoteLabel = quoteLabel;
    }

    public String getRoleLabel() {
        return roleLabel;
    }

    public void setRoleLabel(String roleLabel) {
        this.roleLabel = roleLabel;
    }

    public String getRoleParent() {
        return roleParent;
    }

    public void setRoleParent(String roleParent) {
        this.roleParent = roleParent;
    }

    public String getPolarity() {
        return polarity;
    }

    public void setPolarity(String polarity) {
        this.polarity = polarity;
    }

    public String getModality() {
        return modality;
    }

    public void setModality(String modality) {
        this.modality = modality;
    }

    public void setFeat(String feat) {
        this.feat = feat;

    }

    public String getFeat(){
        return feat;
    }

    public int getMentionLength() {
        return mentionLength;
    }

    public void setMentionLength(int mentionLength) {
        this.mentionLength = mentionLength;
    }

    public String getMentionRef() {
        return mentionRef;
    }

    public void setMentionRef(String mentionRef) {
        this.mentionRef = mentionRef;
    }
}
