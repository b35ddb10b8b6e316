/*
 * Tags verb tokens with a tense code and a stem string, and merges runs of two or three verb
 * tokens into one token. joinVerbElements walks a token list and sends each run of tokens tagged V
 * to the three-token or two-token findInflection matcher. A non-empty code makes it merge the run
 * into the token chosen by the static baseToken. An empty code makes it tag each token alone with
 * the single-token matcher. Every matcher reads the static verbStem table, which the constructor
 * loads from the verbstems.txt resource, and getTenseName turns a code into a Persian label.
 */
package ir.dortato.newsanalysis.preprocess.tokenizer;

import ir.dortato.newsanalysis.preprocess.Token;
import ir.dortato.newsanalysis.util.io.InFile;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

/**
 * The stem table and the base-token index are static, so every instance and every static caller
 * shares them. Constructing a new instance replaces the table for all of them.
 */
public class Inflection {
    /**
     * Maps an infinitive, as written in the resource file, to two stems. Index 0 is matched
     * against word shapes that yield codes with G in the second field, such as stem0 plus ه. Index
     * 1 is matched against shapes that yield H codes, such as stem1 plus a person ending. A lemma
     * missing from the map gives null, which each caller either treats as no match or replaces
     * with two empty strings.
     */
    static public HashMap<String, String []> verbStem;
    // which token of a compound verb (1 or 2) keeps the joined word, set by findInflection
    static public int baseToken = 0;
    String vPart;

    /**
     * Loads the stem table eagerly. Until some instance has been built, verbStem is null, and the
     * lookup in the public static findInflection(Token) would throw NullPointerException.
     */
    public Inflection() {
        verbStem = new HashMap<String, String[]>();
        readStem();
    }

    /**
     * Reads the resource line by line through InFile until readLine returns null. Each line that
     * has at least three tab-separated fields adds one map entry.
     */
    private void readStem() {

        String path = "verbstems.txt";
        // The name is resolved by the class loader, so the file is looked up at the classpath
        // root, not relative to this package.
        InputStream inputStreamVerbStemsFile = getClass().getClassLoader().getResourceAsStream(path);
        // A missing resource is only reported on standard error; the method does not return here.
        if (inputStreamVerbStemsFile == null) {
            System.err.println("Valid Char file not found: " + path);
        }
        InFile vfile = new InFile(inputStreamVerbStemsFile);
        String line = vfile.readLine();
        String[] verb;
        // tab separated: infinitive, then its two stems
        while (line != null) {
            verb = line.split("\\t");
            // For example, a line inf<TAB>s0<TAB>s1 yields the entry inf -> [s0, s1]. A line with
            // fewer than three fields, such as a blank line, is skipped, and fields after the
            // third are ignored. A repeated infinitive keeps the stems from its last line, because
            // HashMap.put overwrites.
            if (verb.length >= 3) {
                String[] stems = new String[2];
                stems[0] = verb[1];
                stems[1] = verb[2];
                verbStem.put(verb[0], stems);
            }
            line = vfile.readLine();
        }
    }

    /**
     * Walks the list once, looking at each V token together with up to two following V tokens. It
     * updates tense, stem, word and lemma in place, merged runs shrink the list, and the same list
     * object is returned. The index is moved by hand after most cases so that tokens already
     * handled are not examined again as the start of a run.
     */
    public List<Token> joinVerbElements(List<Token> tokens) {
        String[] bons = new String[2];
        // Every later use first reassigns this array from verbStem and tests it for null, so these
        // initial empty strings are never read as stems.
        bons[0] = bons[1] = "";
        String tense = "";
        for (int i = 0; i < tokens.size(); i++) {
            Token token1 = tokens.get(i);
            // Tokens with any other tag are left untouched. When a pair cannot be matched, the
            // second V token of that pair is skipped by the i++ further down, so it never starts a
            // run of its own.
            if (token1.tag().equals("V")) {
                // A second V token right after this one makes this a pair or triple candidate. A V
                // token followed by anything else is handled as a single verb in the last branch.
                if ((i+1) < tokens.size() && tokens.get(i+1).tag().equals("V")) {
                    Token token2;
                    if ((i + 1) < tokens.size())
                        token2 = tokens.get(i + 1);
                    else break;
                    // A third consecutive V token makes this a triple candidate, and the pair
                    // matcher is then not called directly for tokens i and i+1.
                    if ((i+2) < tokens.size() && tokens.get(i+2).tag().equals("V")) {
                        Token token3;
                        if ((i+2) < tokens.size())
                            token3 = tokens.get(i+2);
                        else
                            break;
                        // Runs of four or more V tokens are not changed at this position. The loop
                        // then moves on by one, so the run is looked at again from the next token
                        // and may be matched as a shorter run.
                        if ((i+3) < tokens.size() && tokens.get(i+3).tag().equals("V")) {

                        }
                        else
                        {
                            // The triple matcher may hand the first two words to the pair matcher
                            // when the third word is one of two fixed words. A non-empty result
                            // from that path still merges all three tokens here.
                            tense = findInflection(token1, token2, token3);
                            // An empty code means no three-token pattern matched, so each token
                            // gets its own single-token code and stem and nothing is merged. The
                            // index is not advanced. The next passes therefore start at the second
                            // token, and since the token after the third is not V, the second and
                            // third tokens are tried as a pair.
                            if (tense.equals(""))
                            {
                                String tense1 = findInflection(token1);
                                String tense2 = findInflection(token2);
                                String tense3 = findInflection(token3);
                                tokens.get(i).setTense(tense1);
                                tokens.get(i + 1).setTense(tense2);
                                tokens.get(i + 2).setTense(tense3);
                                // Stems are stored as stem0#stem1; for example, a lemma whose
                                // entry is [s0, s1] gets s0#s1. A lemma absent from the table gets
                                // its lemma as the stem instead.
                                bons = verbStem.get(token1.lemma());
                                if (bons != null)
                                    tokens.get(i).setStem(bons[0] + "#" + bons[1]);
                                else
                                    tokens.get(i).setStem(token1.lemma());
                                bons = verbStem.get(token2.lemma());
                                if (bons != null)
                                    tokens.get(i + 1).setStem(bons[0] + "#" + bons[1]);
                                else
                                    tokens.get(i + 1).setStem(token2.lemma());
                                bons = verbStem.get(token3.lemma());
                                if (bons != null)
                                    tokens.get(i + 2).setStem(bons[0] + "#" + bons[1]);
                                else
                                    tokens.get(i + 2).setStem(token3.lemma());
                            } else if (baseToken == 1) {
                                // baseToken 1 folds the whole run into the first token. That token
                                // gets the code, its own lemma and, if the lemma is in the table,
                                // its stem.
                                tokens.get(i).setTense(tense);
                                String lemma = token1.lemma();
                                // The three words are joined with U+200C, so words a, b and c
                                // become a, U+200C, b, U+200C, c as one string.
                                tokens.get(i).setWord(tokens.get(i).word() + "\u200c" + tokens.get(i + 1).word() + "\u200c" + tokens.get(i + 2).word());

                                tokens.get(i).setLemma(lemma);
                                bons = verbStem.get(token1.lemma());
                                if (bons != null)
                                    tokens.get(i).setStem(bons[0] + "#" + bons[1]);
                                if (token1.getVerbPart().length() > 0) {
                                    tokens.get(i + 1).setLemma(token1.getVerbPart() + lemma);
                                    if (bons != null) {
                                        tokens.get(i + 1).setStem
                                                (token1.getVerbPart() + bons[0] + "#" + token1.getVerbPart() + bons[1]);
                                    }
                                }
                                String part = token1.getVerbPart();
                                tokens.get(i + 1).setVerbPart(part);

                                // Both removals use index i+1 because the list shifts after the
                                // first one. Removing i+1 drops the old second token, and the old
                                // third token then moves into i+1 for the second call. The merged
                                // token is left at i.
                                tokens.remove(i + 1);
                                tokens.remove(i + 1);
                            } else if (baseToken == 2) {
                                // baseToken 2 folds the run into the middle token, which keeps its
                                // own lemma and stem. The joined word still lists all three words
                                // in their original order.
                                tokens.get(i + 1).setTense(tense);
                                String lemma = token2.lemma();
                                tokens.get(i + 1).setWord(tokens.get(i).word() + "\u200c" + tokens.get(i+1).word() + "\u200c" + tokens.get(i+2).word());
                                tokens.get(i + 1).setLemma(lemma);
                                bons = verbStem.get(token2.lemma());
                                if (bons != null)
                                    tokens.get(i + 1).setStem(bons[0] + "#" + bons[1]);
                                // Removing i+2 before i matters. If i were removed first, the
                                // third token would move to i+1, and the call on i+2 would remove
                                // the token after the run, or fail at the end of the list. In this
                                // order the merged token ends up at index i.
                                tokens.remove(i + 2);
                                tokens.remove(i);
                            } else
                                i = i + 2;
                        }
                    } else {
                        // Exactly two V tokens: the pair matcher decides, with the same three
                        // outcomes as the triple case but only one extra token to absorb.
                        tense = findInflection(token1, token2);
                        if (tense.equals(""))
                        {
                            String tense1 = findInflection(token1);
                            String tense2 = findInflection(token2);
                            tokens.get(i).setTense(tense1);
                            tokens.get(i + 1).setTense(tense2);
                            bons = verbStem.get(token1.lemma());
                            if (bons != null)
                                tokens.get(i).setStem(bons[0] + "#" + bons[1]);
                            else
                                tokens.get(i).setStem(token1.lemma());
                            // Unlike the first token, the second keeps its previous stem when its
                            // lemma is not in the table.
                            bons =  verbStem.get(token2.lemma());
                            if (bons != null)
                                tokens.get(i + 1).setStem(bons[0] + "#" + bons[1]);
                            // Skips the second token so it is not taken as the start of a new run,
                            // which would tag it again as a single verb.
                            i++;
                        } else if (baseToken == 1) {
                            // Folds the pair into the first token, which gets the code, both words
                            // joined by U+200C, and its own lemma and stem.
                            tokens.get(i).setTense(tense);
                            String lemma = token1.lemma();
                            tokens.get(i).setWord(tokens.get(i).word() + "\u200c" + tokens.get(i + 1).word());
                            tokens.get(i).setLemma(lemma);
                            bons = verbStem.get(lemma);
                            if (bons != null)
                                tokens.get(i).setStem(bons[0] + "#" + bons[1]);
                            // After the removal, the token that followed the pair sits at i+1,
                            // which the loop's i++ reaches next.
                            tokens.remove(i+1);
                        } else if (baseToken == 2) {
                            // Folds the pair into the second token, which keeps its own lemma and
                            // stem. This is the outcome the pair matcher chooses for its داشتن-led
                            // and future families.
                            tokens.get(i+1).setTense(tense);
                            String lemma = token2.lemma();
                            tokens.get(i+1).setWord(tokens.get(i).word() + "\u200c" + tokens.get(i + 1).word());
                            tokens.get(i + 1).setLemma(lemma);
                            bons = verbStem.get(lemma);
                            if (bons != null) {
                                tokens.get(i + 1).setStem(bons[0] + "#" + bons[1]);
                                // When the first token carries a verb part, that prefix is put in
                                // front of the lemma and of both stems. With verb part p, lemma L
                                // and stems [s0, s1], the merged token gets lemma pL and stem
                                // ps0#ps1. Without a known stem pair, neither is changed by this
                                // step.
                                if (token1.getVerbPart().length() > 0) {
                                    tokens.get(i + 1).setLemma(token1.getVerbPart() + lemma);
                                    tokens.get(i + 1).setStem
                                            (token1.getVerbPart() + bons[0] + "#" + token1.getVerbPart() + bons[1]);
                                }
                            }
                            String part = token1.getVerbPart();
                            tokens.get(i + 1).setVerbPart(part);

                            // Removing the first token shifts the merged token down to index i,
                            // and the loop's i++ then moves past it.
                            tokens.remove(i);
                        }
                        else
                            i++;
                    }
                }
                else
                {
                    // A lone V token gets its single-token code. For the lemma شدن the code is
                    // prefixed with M, so a G code becomes MG, which getTenseName labels
                    // separately from other M-prefixed codes.
                    tense = findInflection(token1);
                    if (token1.lemma().equals("شدن"))
                        tense = "M" + tense;
                    tokens.get(i).setTense(tense);
                    // The stem is set only when the lemma is in the table; otherwise the token
                    // keeps whatever stem it already had.
                    bons = verbStem.get(token1.lemma());
                    if (bons != null)
                        tokens.get(i).setStem(bons[0] + "#" + bons[1]);
                }
            }
        }
        return tokens;
    }

    /**
     * Matches three verb words against fixed patterns built from the first word's stem, a fixed or
     * prefixed middle word, and a prefix or ending of the third word. It returns a code of six
     * underscore-separated fields, or an empty string when nothing matches. Families are tried in
     * a fixed order and the first full match returns. Each family sets baseToken before testing
     * endings, so the caller knows which token to keep.
     */
    private static String findInflection(Token token1, Token token2, Token token3) {
        String tense = "";
        // Spaces and U+200C are removed here, as in the pair matcher.
        String word1 = token1.word().replace(" ", "").replace("\u200c","");
        String word2 = token2.word().replace(" ", "").replace("\u200c","");
        String word3 = token3.word().replace(" ", "").replace("\u200c","");
        String lemma1 = token1.lemma();
        String lemma2 = token2.lemma();
        // The verb part is cut off by length: the first verbPart.length() characters are dropped
        // from both word and lemma. With verb part p, word pX and lemma pY become X and Y, and the
        // stem lookup uses Y. Only the third token's word is trimmed, since its lemma is not read.
        if (token1.getVerbPart().length() > 0) {
            word1 = word1.substring(token1.getVerbPart().length(), word1.length());
            lemma1 = lemma1.substring(token1.getVerbPart().length(), lemma1.length());
        }
        if (token2.getVerbPart().length() > 0) {
            word2 = word2.substring(token2.getVerbPart().length(), word2.length());
            lemma2 = lemma2.substring(token2.getVerbPart().length(), lemma2.length());
        }
        if (token3.getVerbPart().length() > 0) {
            word3 = word3.substring(token3.getVerbPart().length(), word3.length());
        }
        // Either array can be null, and every family below that reads one tests it for null first.
        String[] bons1 = verbStem.get(lemma1);
        String[] bons2 = verbStem.get(lemma2);

        // When the third word is one of these two fixed words, the pair matcher decides for the
        // first two words alone. Its baseToken choice then applies to the three-token merge.
        if (word3.equals("است") || word3.equals("هست")) {
            tense = findInflection(token1, token2);
            return tense;
        } else if (word2.equals("بوده") && word3.startsWith("باش") && bons1 != null) {
            baseToken = 1;
            if (word1.equals("ن" + bons1[0] + "ه") || word1.equals("نی" + bons1[0] + "ه")) {
                // Two-letter endings are tested before the one-letter ones they end with. A third
                // word ending in ید also ends in د, so testing د first would give SING_3 for a
                // PLUR_2 form. The same order is kept in every ending block below.
                if (word3.endsWith("یم")) {
                    tense = "E_G_PN_PLUR_1_N";
                    return tense;
                }
                if (word3.endsWith("ید")) {
                    tense = "E_G_PN_PLUR_2_N";
                    return tense;
                }
                if (word3.endsWith("ند")) {
                    tense = "E_G_PN_PLUR_3_N";
                    return tense;
                }
                if (word3.endsWith("م")) {
                    tense = "E_G_PN_SING_1_N";
                    return tense;
                }
                if (word3.endsWith("ی")) {
                    tense = "E_G_PN_SING_2_N";
                    return tense;
                }
                if (word3.endsWith("د")) {
                    tense = "E_G_PN_SING_3_N";
                    return tense;
                }
                // A third word with none of the six endings still gets a code, taken from the A
                // group with person 2, which getTenseName labels as imperative.
                tense = "A_G_P_SING_2_N";
                return tense;
            } else if (word1.equals(bons1[0] + "ه")) {
                if (word3.endsWith("یم")) {
                    tense = "E_G_PN_PLUR_1_P";
                    return tense;
                }
                if (word3.endsWith("ید")) {
                    tense = "E_G_PN_PLUR_2_P";
                    return tense;
                }
                if (word3.endsWith("ند")) {
                    tense = "E_G_PN_PLUR_3_P";
                    return tense;
                }
                if (word3.endsWith("م")) {
                    tense = "E_G_PN_SING_1_P";
                    return tense;
                }
                if (word3.endsWith("ی")) {
                    tense = "E_G_PN_SING_2_P";
                    return tense;
                }
                if (word3.endsWith("د")) {
                    tense = "E_G_PN_SING_3_P";
                    return tense;
                }
                tense = "A_G_P_SING_2_P";
                return tense;
            } else if (word1.equals("نمی" + bons1[0] + "ه")) {
                if (word3.endsWith("یم")) {
                    tense = "E_G_PNa_PLUR_1_N";
                    return tense;
                }
                if (word3.endsWith("ید")) {
                    tense = "E_G_PNa_PLUR_2_N";
                    return tense;
                }
                if (word3.endsWith("ند")) {
                    tense = "E_G_PNa_PLUR_3_N";
                    return tense;
                }
                if (word3.endsWith("م")) {
                    tense = "E_G_PNa_SING_1_N";
                    return tense;
                }
                if (word3.endsWith("ی")) {
                    tense = "E_G_PNa_SING_2_N";
                    return tense;
                }
                if (word3.endsWith("د")) {
                    tense = "E_G_PNa_SING_3_N";
                    return tense;
                }
                tense = "A_G_P_SING_2_N";
                return tense;
            } else if (word1.equals("می" + bons1[0] + "ه")) {
                if (word3.endsWith("یم")) {
                    tense = "E_G_PNa_PLUR_1_P";
                    return tense;
                }
                if (word3.endsWith("ید")) {
                    tense = "E_G_PNa_PLUR_2_P";
                    return tense;
                }
                if (word3.endsWith("ند")) {
                    tense = "E_G_PNa_PLUR_3_P";
                    return tense;
                }
                if (word3.endsWith("م")) {
                    tense = "E_G_PNa_SING_1_P";
                    return tense;
                }
                if (word3.endsWith("ی")) {
                    tense = "E_G_PNa_SING_2_P";
                    return tense;
                }
                if (word3.endsWith("د")) {
                    tense = "E_G_PNa_SING_3_P";
                    return tense;
                }
                tense = "A_G_P_SING_2_P";
                return tense;
            }
        }
        // Third word exactly شد: the middle word must contain a fixed fragment and the first word
        // must be stem0 plus ه. In this family the person comes from the middle word's ending, not
        // from the third word.
        if (word3.equals("شد") && bons1 != null) {
            baseToken = 1;
            // The negative fragment is tested first because any word containing نخواه also
            // contains خواه. In the reverse order, every such word would get a _P code.
            if (word2.contains("نخواه") && word1.equals(bons1[0] + "ه")) {
                if (word2.endsWith("یم")) {
                    tense = "MG_Ay_S_PLUR_1_N";
                    return tense;
                }
                if (word2.endsWith("ید")) {
                    tense = "MG_Ay_S_PLUR_2_N";
                    return tense;
                }
                if (word2.endsWith("ند")) {
                    tense = "MG_Ay_S_PLUR_3_N";
                    return tense;
                }
                if (word2.endsWith("م")) {
                    tense = "MG_Ay_S_SING_1_N";
                    return tense;
                }
                if (word2.endsWith("ی")) {
                    tense = "MG_Ay_S_SING_2_N";
                    return tense;
                }
                if (word2.endsWith("د")) {
                    tense = "MG_Ay_S_SING_3_N";
                    return tense;
                }
            }
            // Positive form: the same six endings give _P codes. If no ending matches, the family
            // ends without a return and the next family is tried.
            if (word2.contains("خواه") && word1.equals(bons1[0] + "ه")) {
                if (word2.endsWith("یم")) {
                    tense = "MG_Ay_S_PLUR_1_P";
                    return tense;
                }
                if (word2.endsWith("ید")) {
                    tense = "MG_Ay_S_PLUR_2_P";
                    return tense;
                }
                if (word2.endsWith("ند")) {
                    tense = "MG_Ay_S_PLUR_3_P";
                    return tense;
                }
                if (word2.endsWith("م")) {
                    tense = "MG_Ay_S_SING_1_P";
                    return tense;
                }
                if (word2.endsWith("ی")) {
                    tense = "MG_Ay_S_SING_2_P";
                    return tense;
                }
                if (word2.endsWith("د")) {
                    tense = "MG_Ay_S_SING_3_P";
                    return tense;
                }
            }
        }
        // Third word starting with بود: the middle word's prefix chooses between the PN and PNa
        // groups and between _P and _N, and the third word's ending gives person and number.
        if (word3.startsWith("بود") && bons1 != null) {
            baseToken = 1;
            if (word2.startsWith("شده") && word1.equals(bons1[0] + "ه")) {
                if (word3.endsWith("یم")) {
                    tense = "MG_G_PN_PLUR_1_P";
                    return tense;
                }
                if (word3.endsWith("ید")) {
                    tense = "MG_G_PN_PLUR_2_P";
                    return tense;
                }
                if (word3.endsWith("ند")) {
                    tense = "MG_G_PN_PLUR_3_P";
                    return tense;
                }
                if (word3.endsWith("م")) {
                    tense = "MG_G_PN_SING_1_P";
                    return tense;
                }
                if (word3.endsWith("ی")) {
                    tense = "MG_G_PN_SING_2_P";
                    return tense;
                }
                if (word3.endsWith("د")) {
                    tense = "MG_G_PN_SING_3_P";
                    return tense;
                }
            }
            if (word2.startsWith("نشده") && word1.equals(bons1[0] + "ه")) {
                if (word3.endsWith("یم")) {
                    tense = "MG_G_PN_PLUR_1_N";
                    return tense;
                }
                if (word3.endsWith("ید")) {
                    tense = "MG_G_PN_PLUR_2_N";
                    return tense;
                }
                if (word3.endsWith("ند")) {
                    tense = "MG_G_PN_PLUR_3_N";
                    return tense;
                }
                if (word3.endsWith("م")) {
                    tense = "MG_G_PN_SING_1_N";
                    return tense;
                }
                if (word3.endsWith("ی")) {
                    tense = "MG_G_PN_SING_2_N";
                    return tense;
                }
                if (word3.endsWith("د")) {
                    tense = "MG_G_PN_SING_3_N";
                    return tense;
                }
            }
            // میشده and نمیشده start with different letters, so at most one of these two
            // middle-word tests holds for a given word.
            if (word2.startsWith("میشده") && word1.equals(bons1[0] + "ه")) {
                if (word3.endsWith("یم")) {
                    tense = "MG_G_PNa_PLUR_1_P";
                    return tense;
                }
                if (word3.endsWith("ید")) {
                    tense = "MG_G_PNa_PLUR_2_P";
                    return tense;
                }
                if (word3.endsWith("ند")) {
                    tense = "MG_G_PNa_PLUR_3_P";
                    return tense;
                }
                if (word3.endsWith("م")) {
                    tense = "MG_G_PNa_SING_1_P";
                    return tense;
                }
                if (word3.endsWith("ی")) {
                    tense = "MG_G_PNa_SING_2_P";
                    return tense;
                }
                if (word3.endsWith("د")) {
                    tense = "MG_G_PNa_SING_3_P";
                    return tense;
                }
            }
            if (word2.startsWith("نمیشده") && word1.equals(bons1[0] + "ه")) {
                if (word3.endsWith("یم")) {
                    tense = "MG_G_PNa_PLUR_1_N";
                    return tense;
                }
                if (word3.endsWith("ید")) {
                    tense = "MG_G_PNa_PLUR_2_N";
                    return tense;
                }
                if (word3.endsWith("ند")) {
                    tense = "MG_G_PNa_PLUR_3_N";
                    return tense;
                }
                if (word3.endsWith("م")) {
                    tense = "MG_G_PNa_SING_1_N";
                    return tense;
                }
                if (word3.endsWith("ی")) {
                    tense = "MG_G_PNa_SING_2_N";
                    return tense;
                }
                if (word3.endsWith("د")) {
                    tense = "MG_G_PNa_SING_3_N";
                    return tense;
                }
            }
        }
        // Third word starting with باش gives ME codes. Besides the six person endings, a third
        // word ending in ش yields an MA code with person 2.
        if (word3.startsWith("باش") && bons1 != null) {
            baseToken = 1;
            if (word2.startsWith("شده") && word1.equals(bons1[0] + "ه")) {
                if (word3.endsWith("یم")) {
                    tense = "ME_G_N_PLUR_1_P";
                    return tense;
                }
                if (word3.endsWith("ید")) {
                    tense = "ME_G_N_PLUR_2_P";
                    return tense;
                }
                if (word3.endsWith("ند")) {
                    tense = "ME_G_N_PLUR_3_P";
                    return tense;
                }
                if (word3.endsWith("م")) {
                    tense = "ME_G_N_SING_1_P";
                    return tense;
                }
                if (word3.endsWith("ی")) {
                    tense = "ME_G_N_SING_2_P";
                    return tense;
                }
                if (word3.endsWith("د")) {
                    tense = "ME_G_N_SING_3_P";
                    return tense;
                }
                if (word3.endsWith("ش")) {
                    tense = "MA_G_N_SING_2_P";
                    return tense;
                }
            }
            // This negative case needs the middle word to be exactly نشده, while the other three
            // middle words in this family are matched by prefix.
            if (word2.equals("نشده") && word1.equals(bons1[0] + "ه")) {
                if (word3.endsWith("یم")) {
                    tense = "ME_G_N_PLUR_1_N";
                    return tense;
                }
                if (word3.endsWith("ید")) {
                    tense = "ME_G_N_PLUR_2_N";
                    return tense;
                }
                if (word3.endsWith("ند")) {
                    tense = "ME_G_N_PLUR_3_N";
                    return tense;
                }
                if (word3.endsWith("م")) {
                    tense = "ME_G_N_SING_1_N";
                    return tense;
                }
                if (word3.endsWith("ی")) {
                    tense = "ME_G_N_SING_2_N";
                    return tense;
                }
                if (word3.endsWith("د")) {
                    tense = "ME_G_N_SING_3_N";
                    return tense;
                }
                if (word3.endsWith("ش")) {
                    tense = "MA_G_N_SING_2_N";
                    return tense;
                }
            }
            if (word2.startsWith("میشده") && word1.equals(bons1[0] + "ه")) {
                if (word3.endsWith("یم")) {
                    tense = "ME_G_Na_PLUR_1_P";
                    return tense;
                }
                if (word3.endsWith("ید")) {
                    tense = "ME_G_Na_PLUR_2_P";
                    return tense;
                }
                if (word3.endsWith("ند")) {
                    tense = "ME_G_Na_PLUR_3_P";
                    return tense;
                }
                if (word3.endsWith("م")) {
                    tense = "ME_G_Na_SING_1_P";
                    return tense;
                }
                if (word3.endsWith("ی")) {
                    tense = "ME_G_Na_SING_2_P";
                    return tense;
                }
                if (word3.endsWith("د")) {
                    tense = "ME_G_Na_SING_3_P";
                    return tense;
                }
                if (word3.endsWith("ش")) {
                    tense = "MA_G_Na_SING_2_P";
                    return tense;
                }
            }
            if (word2.startsWith("نمیشده") && word1.equals(bons1[0] + "ه")) {
                if (word3.endsWith("یم")) {
                    tense = "ME_G_Na_PLUR_1_N";
                    return tense;
                }
                if (word3.endsWith("ید")) {
                    tense = "ME_G_Na_PLUR_2_N";
                    return tense;
                }
                if (word3.endsWith("ند")) {
                    tense = "ME_G_Na_PLUR_3_N";
                    return tense;
                }
                if (word3.endsWith("م")) {
                    tense = "ME_G_Na_SING_1_N";
                    return tense;
                }
                if (word3.endsWith("ی")) {
                    tense = "ME_G_Na_SING_2_N";
                    return tense;
                }
                if (word3.endsWith("د")) {
                    tense = "ME_G_Na_SING_3_N";
                    return tense;
                }
                if (word3.endsWith("ش")) {
                    tense = "MA_G_Na_SING_2_N";
                    return tense;
                }
            }
        }
        // From here on, the first word is a form of داشتن and the second carries the main verb, so
        // baseToken is 2 and the middle token keeps the merged word. The third word's prefix, and
        // whether the participle has a leading ن, choose _P or _N.
        if (word1.startsWith("دار") && lemma1.equals("داشتن") && bons2 != null) {
            baseToken = 2;
            if (word2.equals(bons2[0] + "ه") && word3.startsWith("میشو")) {
                if (word3.endsWith("یم")) {
                    tense = "MG_H_Es_PLUR_1_P";
                    return tense;
                }
                if (word3.endsWith("ید")) {
                    tense = "MG_H_Es_PLUR_2_P";
                    return tense;
                }
                if (word3.endsWith("ند")) {
                    tense = "MG_H_Es_PLUR_3_P";
                    return tense;
                }
                if (word3.endsWith("م")) {
                    tense = "MG_H_Es_SING_1_P";
                    return tense;
                }
                if (word3.endsWith("ی")) {
                    tense = "MG_H_Es_SING_2_P";
                    return tense;
                }
                if (word3.endsWith("د")) {
                    tense = "MG_H_Es_SING_3_P";
                    return tense;
                }
            }
            if (word2.equals(bons2[0] + "ه") && word3.startsWith("نمیشو")) {
                if (word3.endsWith("یم")) {
                    tense = "MG_H_Es_PLUR_1_N";
                    return tense;
                }
                if (word3.endsWith("ید")) {
                    tense = "MG_H_Es_PLUR_2_N";
                    return tense;
                }
                if (word3.endsWith("ند")) {
                    tense = "MG_H_Es_PLUR_3_N";
                    return tense;
                }
                if (word3.endsWith("م")) {
                    tense = "MG_H_Es_SING_1_N";
                    return tense;
                }
                if (word3.endsWith("ی")) {
                    tense = "MG_H_Es_SING_2_N";
                    return tense;
                }
                if (word3.endsWith("د")) {
                    tense = "MG_H_Es_SING_3_N";
                    return tense;
                }
            }
            // With the participle prefixed by ن, the polarity letters are reversed compared with
            // the two blocks above: a third word starting with نمیشو gives _P, and one starting
            // with میشو gives _N.
            if (word2.equals("ن" + bons2[0] + "ه") && word3.startsWith("نمیشو")) {
                if (word3.endsWith("یم")) {
                    tense = "MG_H_Es_PLUR_1_P";
                    return tense;
                }
                if (word3.endsWith("ید")) {
                    tense = "MG_H_Es_PLUR_2_P";
                    return tense;
                }
                if (word3.endsWith("ند")) {
                    tense = "MG_H_Es_PLUR_3_P";
                    return tense;
                }
                if (word3.endsWith("م")) {
                    tense = "MG_H_Es_SING_1_P";
                    return tense;
                }
                if (word3.endsWith("ی")) {
                    tense = "MG_H_Es_SING_2_P";
                    return tense;
                }
                if (word3.endsWith("د")) {
                    tense = "MG_H_Es_SING_3_P";
                    return tense;
                }
            }
            if (word2.equals("ن" + bons2[0] + "ه") && word3.startsWith("میشو")) {
                if (word3.endsWith("یم")) {
                    tense = "MG_H_Es_PLUR_1_N";
                    return tense;
                }
                if (word3.endsWith("ید")) {
                    tense = "MG_H_Es_PLUR_2_N";
                    return tense;
                }
                if (word3.endsWith("ند")) {
                    tense = "MG_H_Es_PLUR_3_N";
                    return tense;
                }
                if (word3.endsWith("م")) {
                    tense = "MG_H_Es_SING_1_N";
                    return tense;
                }
                if (word3.endsWith("ی")) {
                    tense = "MG_H_Es_SING_2_N";
                    return tense;
                }
                if (word3.endsWith("د")) {
                    tense = "MG_H_Es_SING_3_N";
                    return tense;
                }
            }
        }
        // Same scheme for past time: a first word starting with داشت and third words starting with
        // میشد or نمیشد give MG_G_Es codes. baseToken is set to 2 before the null check, so an
        // unknown second lemma returns an empty code with baseToken already 2.
        if (word1.startsWith("داشت") && lemma1.equals("داشتن")) {
            baseToken = 2;
            if (bons2 == null)
                return "";
            if (word2.equals(bons2[0] + "ه") && word3.startsWith("میشد")) {
                if (word3.endsWith("یم")) {
                    tense = "MG_G_Es_PLUR_1_P";
                    return tense;
                }
                if (word3.endsWith("ید")) {
                    tense = "MG_G_Es_PLUR_2_P";
                    return tense;
                }
                if (word3.endsWith("ند")) {
                    tense = "MG_G_Es_PLUR_3_P";
                    return tense;
                }
                if (word3.endsWith("م")) {
                    tense = "MG_G_Es_SING_1_P";
                    return tense;
                }
                if (word3.endsWith("ی")) {
                    tense = "MG_G_Es_SING_2_P";
                    return tense;
                }
                if (word3.endsWith("د")) {
                    tense = "MG_G_Es_SING_3_P";
                    return tense;
                }
            }
            if (word2.equals(bons2[0] + "ه") && word3.startsWith("نمیشد")) {
                if (word3.endsWith("یم")) {
                    tense = "MG_G_Es_PLUR_1_N";
                    return tense;
                }
                if (word3.endsWith("ید")) {
                    tense = "MG_G_Es_PLUR_2_N";
                    return tense;
                }
                if (word3.endsWith("ند")) {
                    tense = "MG_G_Es_PLUR_3_N";
                    return tense;
                }
                if (word3.endsWith("م")) {
                    tense = "MG_G_Es_SING_1_N";
                    return tense;
                }
                if (word3.endsWith("ی")) {
                    tense = "MG_G_Es_SING_2_N";
                    return tense;
                }
                if (word3.endsWith("د")) {
                    tense = "MG_G_Es_SING_3_N";
                    return tense;
                }
            }
            if (word2.equals("ن" + bons2[0] + "ه") && word3.startsWith("نمیشد")) {
                if (word3.endsWith("یم")) {
                    tense = "MG_G_Es_PLUR_1_P";
                    return tense;
                }
                if (word3.endsWith("ید")) {
                    tense = "MG_G_Es_PLUR_2_P";
                    return tense;
                }
                if (word3.endsWith("ند")) {
                    tense = "MG_G_Es_PLUR_3_P";
                    return tense;
                }
                if (word3.endsWith("م")) {
                    tense = "MG_G_Es_SING_1_P";
                    return tense;
                }
                if (word3.endsWith("ی")) {
                    tense = "MG_G_Es_SING_2_P";
                    return tense;
                }
                if (word3.endsWith("د")) {
                    tense = "MG_G_Es_SING_3_P";
                    return tense;
                }
            }
            if (word2.equals("ن" + bons2[0] + "ه") && word3.startsWith("میشد")) {
                if (word3.endsWith("یم")) {
                    tense = "MG_G_Es_PLUR_1_N";
                    return tense;
                }
                if (word3.endsWith("ید")) {
                    tense = "MG_G_Es_PLUR_2_N";
                    return tense;
                }
                if (word3.endsWith("ند")) {
                    tense = "MG_G_Es_PLUR_3_N";
                    return tense;
                }
                if (word3.endsWith("م")) {
                    tense = "MG_G_Es_SING_1_N";
                    return tense;
                }
                if (word3.endsWith("ی")) {
                    tense = "MG_G_Es_SING_2_N";
                    return tense;
                }
                if (word3.endsWith("د")) {
                    tense = "MG_G_Es_SING_3_N";
                    return tense;
                }
            }
        }
        // Reached only when no family returned, so tense still holds its initial empty string.
        // That tells the caller to tag the three tokens one by one.
        return tense;
    }

    /**
     * Matches two verb words, after the same space, U+200C and verb-part trimming as the triple
     * matcher. Families are tried in order and the first that returns wins. Most set baseToken 1,
     * merging into the first token, while the داشتن-led and future families set 2. An empty result
     * means no match.
     */
    private static String findInflection(Token token1, Token token2) {
        String tense = "";
        String word1 = token1.word().replace(" ", "").replace("\u200c","");
        String word2 = token2.word().replace(" ", "").replace("\u200c","");
        String lemma1 = token1.lemma();
        String lemma2 = token2.lemma();
        if (token1.getVerbPart().length() > 0) {
            word1 = word1.substring(token1.getVerbPart().length(), word1.length());
            lemma1 = lemma1.substring(token1.getVerbPart().length(), lemma1.length());
        }
        if (token2.getVerbPart().length() > 0) {
            word2 = word2.substring(token2.getVerbPart().length(), word2.length());
            lemma2 = lemma2.substring(token2.getVerbPart().length(), lemma2.length());
        }
        String[] bons1 = verbStem.get(lemma1);
        String[] bons2 = verbStem.get(lemma2);

        // Second word exactly است: the first token's own single-token code is used, with M added
        // for the lemma شدن as in joinVerbElements, and the pair is merged into the first token.
        // This test runs before the null check on the first lemma's stems, so it also applies to
        // lemmas missing from the table.
        if (word2.equals("است")) {
            baseToken = 1;
            tense = findInflection(token1);
            if (token1.lemma().equals("شدن"))
                tense = "M" + tense;
            return tense;
        } else if (bons1 == null)
            return "";

        // Every family below compares against the first lemma's stems, so an unknown first lemma
        // has already ended matching above with an empty code. An unknown second lemma is replaced
        // by two empty strings so that reading bons2 below does not fail on null.
        if (bons2 == null) {
            bons2 = new String[2];
            bons2[0] = bons2[1] = "";
        }

        // Second word containing بود, with a first word that ends in ه and does not contain خواه.
        // The first word's prefix then selects the group: PNN or PNa after می or نمی, PN or P
        // otherwise, and _N for a negative prefix.
        if (word2.contains("بود") && !word1.contains("خواه") && word1.endsWith("ه")) {
            baseToken = 1;
            // A leading می counts as a prefix unless the lemma is میراندن, whose own forms begin
            // with those letters. A doubled میمی is treated as the prefix even for that lemma.
            if ((word1.startsWith("می") && !lemma1.equals("میراندن")) || word1.startsWith("میمی")) {
                // Endings built on ها, and a bare final ه, give PNN codes. Plain person endings
                // give PNa codes, with SING_3 as the fallback.
                if (word2.endsWith("هام")) {
                    tense = "G_G_PNN_SING_1_P";
                    return tense;
                }
                if (word2.endsWith("های")) {
                    tense = "G_G_PNN_SING_2_P";
                    return tense;
                }
                if (word2.endsWith("ه")) {
                    tense = "G_G_PNN_SING_3_P";
                    return tense;
                }
                if (word2.endsWith("هایم")) {
                    tense = "G_G_PNN_PLUR_1_P";
                    return tense;
                }
                if (word2.endsWith("هاید")) {
                    tense = "G_G_PNN_PLUR_2_P";
                    return tense;
                }
                if (word2.endsWith("هاند")) {
                    tense = "G_G_PNN_PLUR_3_P";
                    return tense;
                }
                if (word2.endsWith("یم")) {
                    tense = "G_G_PNa_PLUR_1_P";
                    return tense;
                }
                if (word2.endsWith("ید")) {
                    tense = "G_G_PNa_PLUR_2_P";
                    return tense;
                }
                if (word2.endsWith("ند")) {
                    tense = "G_G_PNa_PLUR_3_P";
                    return tense;
                }
                if (word2.endsWith("م")) {
                    tense = "G_G_PNa_SING_1_P";
                    return tense;
                }
                if (word2.endsWith("ی")) {
                    tense = "G_G_PNa_SING_2_P";
                    return tense;
                }
                tense = "G_G_PNa_SING_3_P";
                return tense;
            } else if (word1.startsWith("نمی")) {
                if (word2.endsWith("هام")) {
                    tense = "G_G_PNN_SING_1_N";
                    return tense;
                }
                if (word2.endsWith("های")) {
                    tense = "G_G_PNN_SING_2_N";
                    return tense;
                }
                if (word2.endsWith("ه")) {
                    tense = "G_G_PNN_SING_3_N";
                    return tense;
                }
                if (word2.endsWith("هایم")) {
                    tense = "G_G_PNN_PLUR_1_N";
                    return tense;
                }
                if (word2.endsWith("هاید")) {
                    tense = "G_G_PNN_PLUR_2_N";
                    return tense;
                }
                if (word2.endsWith("هاند")) {
                    tense = "G_G_PNN_PLUR_3_N";
                    return tense;
                }
                if (word2.endsWith("یم")) {
                    tense = "G_G_PNa_PLUR_1_N";
                    return tense;
                }
                if (word2.endsWith("ید")) {
                    tense = "G_G_PNa_PLUR_2_N";
                    return tense;
                }
                if (word2.endsWith("ند")) {
                    tense = "G_G_PNa_PLUR_3_N";
                    return tense;
                }
                if (word2.endsWith("م")) {
                    tense = "G_G_PNa_SING_1_N";
                    return tense;
                }
                if (word2.endsWith("ی")) {
                    tense = "G_G_PNa_SING_2_N";
                    return tense;
                }
                tense = "G_G_PNa_SING_3_N";
                return tense;
            } else if ((word1.startsWith("ن") && !lemma1.startsWith("ن")) || (word1.startsWith("م") && !lemma1.startsWith("م"))
                    || (word1.startsWith("نن") && !lemma1.startsWith("نن")) || (word1.startsWith("نی") && !lemma1.startsWith("نی"))) {
                // A leading ن, م, نن or نی counts as a negative prefix only when the lemma does
                // not itself start with the same letters, so a verb whose infinitive begins with ن
                // is not read as negated. Such words get the PN or P group with _N.
                if (word2.endsWith("هام")) {
                    tense = "G_G_PN_SING_1_N";
                    return tense;
                }
                if (word2.endsWith("های")) {
                    tense = "G_G_PN_SING_2_N";
                    return tense;
                }
                if (word2.endsWith("ه")) {
                    tense = "G_G_PN_SING_3_N";
                    return tense;
                }
                if (word2.endsWith("هایم")) {
                    tense = "G_G_PN_PLUR_1_N";
                    return tense;
                }
                if (word2.endsWith("هاید")) {
                    tense = "G_G_PN_PLUR_2_N";
                    return tense;
                }
                if (word2.endsWith("هاند")) {
                    tense = "G_G_PN_PLUR_3_N";
                    return tense;
                }
                if (word2.endsWith("یم")) {
                    tense = "G_G_P_PLUR_1_N";
                    return tense;
                }
                if (word2.endsWith("ید")) {
                    tense = "G_G_P_PLUR_2_N";
                    return tense;
                }
                if (word2.endsWith("ند")) {
                    tense = "G_G_P_PLUR_3_N";
                    return tense;
                }
                if (word2.endsWith("م")) {
                    tense = "G_G_P_SING_1_N";
                    return tense;
                }
                if (word2.endsWith("ی")) {
                    tense = "G_G_P_SING_2_N";
                    return tense;
                }
                tense = "G_G_P_SING_3_N";
                return tense;
            } else {
                // No recognised prefix: the same endings give PN or P codes with _P.
                if (word2.endsWith("هام")) {
                    tense = "G_G_PN_SING_1_P";
                    return tense;
                }
                if (word2.endsWith("های")) {
                    tense = "G_G_PN_SING_2_P";
                    return tense;
                }
                if (word2.endsWith("ه")) {
                    tense = "G_G_PN_SING_3_P";
                    return tense;
                }
                if (word2.endsWith("هایم")) {
                    tense = "G_G_PN_PLUR_1_P";
                    return tense;
                }
                if (word2.endsWith("هاید")) {
                    tense = "G_G_PN_PLUR_2_P";
                    return tense;
                }
                if (word2.endsWith("هاند")) {
                    tense = "G_G_PN_PLUR_3_P";
                    return tense;
                }
                if (word2.endsWith("یم")) {
                    tense = "G_G_P_PLUR_1_P";
                    return tense;
                }
                if (word2.endsWith("ید")) {
                    tense = "G_G_P_PLUR_2_P";
                    return tense;
                }
                if (word2.endsWith("ند")) {
                    tense = "G_G_P_PLUR_3_P";
                    return tense;
                }
                if (word2.endsWith("م")) {
                    tense = "G_G_P_SING_1_P";
                    return tense;
                }
                if (word2.endsWith("ی")) {
                    tense = "G_G_P_SING_2_P";
                    return tense;
                }
                tense = "G_G_P_SING_3_P";
                return tense;
            }
        } else if (word2.contains("باش") && word1.endsWith("ه")) {
            // Second word containing باش, with a first word ending in ه, gives E codes, which
            // getTenseName labels as subjunctive. A negative prefix on the first word, including
            // نمی, selects the _N block. Other words, and negative ones whose second word matches
            // none of that block's tests, go on to the _P block below.
            baseToken = 1;
            if ((word1.startsWith("ن") && !lemma1.startsWith("ن")) || (word1.startsWith("م") && !lemma1.startsWith("م"))
                    || (word1.startsWith("نن") && !lemma1.startsWith("نن")) || (word1.startsWith("نی") && !lemma1.startsWith("نی"))
                    || word1.startsWith("نمی")) {
                if (word2.endsWith("یم")) {
                    tense = "E_G_N_PLUR_1_N";
                    return tense;
                }
                if (word2.endsWith("ید")) {
                    tense = "E_G_N_PLUR_2_N";
                    return tense;
                }
                if (word2.endsWith("ند")) {
                    tense = "E_G_N_PLUR_3_N";
                    return tense;
                }
                if (word2.endsWith("م")) {
                    tense = "E_G_N_SING_1_N";
                    return tense;
                }
                if (word2.endsWith("ی")) {
                    tense = "E_G_N_SING_2_N";
                    return tense;
                }
                if (word2.endsWith("د")) {
                    tense = "E_G_N_SING_3_N";
                    return tense;
                }
                if (word2.equals("باش")) {
                    tense = "A_G_N_SING_2_N";
                    return tense;
                }
                if (word2.equals("نباش")) {
                    tense = "A_G_N_SING_2_P";
                    return tense;
                }
                if (word2.equals("باشد")) {
                    tense = "E_G_N_SING_3_N";
                    return tense;
                }
                if (word2.equals("نباشد")) {
                    tense = "E_G_N_SING_3_P";
                    return tense;
                }
            }
            // _P block: a second word matching nothing here leaves the family without a return,
            // and matching continues with the families below.
            if (word2.endsWith("یم")) {
                tense = "E_G_N_PLUR_1_P";
                return tense;
            }
            if (word2.endsWith("ید")) {
                tense = "E_G_N_PLUR_2_P";
                return tense;
            }
            if (word2.endsWith("ند")) {
                tense = "E_G_N_PLUR_3_P";
                return tense;
            }
            if (word2.endsWith("م")) {
                tense = "E_G_N_SING_1_P";
                return tense;
            }
            if (word2.endsWith("ی")) {
                tense = "E_G_N_SING_2_P";
                return tense;
            }
            if (word2.equals("باش")) {
                tense = "A_G_N_SING_2_P";
                return tense;
            }
            if (word2.equals("نباش")) {
                tense = "A_G_N_SING_2_N";
                return tense;
            }
            if (word2.equals("باشد")) {
                tense = "E_G_N_SING_3_P";
                return tense;
            }
            if (word2.equals("نباشد")) {
                tense = "E_G_N_SING_3_N";
                return tense;
            }
        }
        // First word starting with دار, of the lemma داشتن, and second word containing the second
        // lemma's stem1: G_H_Es codes, merged into the second token. Each person needs matching
        // endings on both words; for example, PLUR_1 needs the second word to end in stem1 plus یم
        // and the first to end in یم.
        if (word1.startsWith("دار") && lemma1.equals("داشتن") && word2.contains(bons2[1])) {
            baseToken = 2;
            // A word starting with نمی does not start with می, so at most one of these two blocks
            // applies. Within each block, the singular tests check only the last letter of both
            // words.
            if (word2.startsWith("نمی")) {
                if (word2.endsWith(bons2[1] + "یم") && word1.endsWith("یم")) {
                    tense = "G_H_Es_PLUR_1_N";
                    return tense;
                }
                if (word2.endsWith(bons2[1] + "ید") && word1.endsWith("ید")) {
                    tense = "G_H_Es_PLUR_2_N";
                    return tense;
                }
                if (word2.endsWith(bons2[1] + "ند") && word1.endsWith("ند")) {
                    tense = "G_H_Es_PLUR_3_N";
                    return tense;
                }
                if (word2.endsWith("م") && word1.endsWith("م")) {
                    tense = "G_H_Es_SING_1_N";
                    return tense;
                }
                if (word2.endsWith("ی") && word1.endsWith("ی")) {
                    tense = "G_H_Es_SING_2_N";
                    return tense;
                }
                if (word2.endsWith(bons2[1] + "د") && word1.endsWith("د")) {
                    tense = "G_H_Es_SING_3_N";
                    return tense;
                }
            }
            if (word2.startsWith("می")) {
                if (word2.endsWith(bons2[1] + "یم") && word1.endsWith("یم")) {
                    tense = "G_H_Es_PLUR_1_P";
                    return tense;
                }
                if (word2.endsWith(bons2[1] + "ید") && word1.endsWith("ید")) {
                    tense = "G_H_Es_PLUR_2_P";
                    return tense;
                }
                if (word2.endsWith(bons2[1] + "ند") && word1.endsWith("ند")) {
                    tense = "G_H_Es_PLUR_3_P";
                    return tense;
                }
                if (word2.endsWith("م") && word1.endsWith("م")) {
                    tense = "G_H_Es_SING_1_P";
                    return tense;
                }
                if (word2.endsWith("ی") && word1.endsWith("ی")) {
                    tense = "G_H_Es_SING_2_P";
                    return tense;
                }
                if (word2.endsWith(bons2[1] + "د") && word1.endsWith("د")) {
                    tense = "G_H_Es_SING_3_P";
                    return tense;
                }
            }
        }
        // Second word equal to the second lemma's stem0, after replacing آ with ا. The first word
        // carries the person ending and gives Ay codes, which getTenseName labels as future,
        // merged into the second token.
        if (word2.replace("آ", "ا").equals(bons2[0])) {
            baseToken = 2;
            // نخواه is tested first since it contains خواه. A negative first word that matches no
            // ending here is still tried against the _P block.
            if (word1.contains("نخواه")) {
                if (word1.endsWith("یم")) {
                    tense = "G_Ay_S_PLUR_1_N";
                    return tense;
                }
                if (word1.endsWith("ید")) {
                    tense = "G_Ay_S_PLUR_2_N";
                    return tense;
                }
                if (word1.endsWith("ند")) {
                    tense = "G_Ay_S_PLUR_3_N";
                    return tense;
                }
                if (word1.endsWith("م")) {
                    tense = "G_Ay_S_SING_1_N";
                    return tense;
                }
                if (word1.endsWith("ی")) {
                    tense = "G_Ay_S_SING_2_N";
                    return tense;
                }
                if (word1.endsWith("د")) {
                    tense = "G_Ay_S_SING_3_N";
                    return tense;
                }
            }
            if (word1.contains("خواه")) {
                if (word1.endsWith("یم")) {
                    tense = "G_Ay_S_PLUR_1_P";
                    return tense;
                }
                if (word1.endsWith("ید")) {
                    tense = "G_Ay_S_PLUR_2_P";
                    return tense;
                }
                if (word1.endsWith("ند")) {
                    tense = "G_Ay_S_PLUR_3_P";
                    return tense;
                }
                if (word1.endsWith("م")) {
                    tense = "G_Ay_S_SING_1_P";
                    return tense;
                }
                if (word1.endsWith("ی")) {
                    tense = "G_Ay_S_SING_2_P";
                    return tense;
                }
                if (word1.endsWith("د")) {
                    tense = "G_Ay_S_SING_3_P";
                    return tense;
                }
            }
        }
        // First word starting with داشت, of داشتن, and second word containing stem0: G_G codes in
        // the Es or NEs group. As above, each person needs the same ending on both words.
        if (word1.startsWith("داشت") && lemma1.equals("داشتن") && word2.contains(bons2[0])) {
            baseToken = 2;
            if (word2.startsWith("نمی")) {
                if (word2.endsWith("هام") && word1.endsWith("هام")) {
                    tense = "G_G_NEs_SING_1_N";
                    return tense;
                }
                if (word2.endsWith("های") && word1.endsWith("های")) {
                    tense = "G_G_NEs_SING_2_N";
                    return tense;
                }
                if (word2.endsWith("ه") && word1.endsWith("ه")) {
                    tense = "G_G_NEs_SING_3_N";
                    return tense;
                }
                if (word2.endsWith("هایم") && word1.endsWith("هایم")) {
                    tense = "G_G_NEs_PLUR_1_N";
                    return tense;
                }
                if (word2.endsWith("هاید") && word1.endsWith("هاید")) {
                    tense = "G_G_NEs_PLUR_2_N";
                    return tense;
                }
                if (word2.endsWith("هاند") && word1.endsWith("هاند")) {
                    tense = "G_G_NEs_PLUR_3_N";
                    return tense;
                }
                if (word2.endsWith("یم") && word1.endsWith("یم")) {
                    tense = "G_G_Es_PLUR_1_N";
                    return tense;
                }
                if (word2.endsWith("ید") && word1.endsWith("ید")) {
                    tense = "G_G_Es_PLUR_2_N";
                    return tense;
                }
                if (word2.endsWith("ند") && word1.endsWith("ند")) {
                    tense = "G_G_Es_PLUR_3_N";
                    return tense;
                }
                if (word2.endsWith("م") && word1.endsWith("م")) {
                    tense = "G_G_Es_SING_1_N";
                    return tense;
                }
                if (word2.endsWith("ی") && word1.endsWith("ی")) {
                    tense = "G_G_Es_SING_2_N";
                    return tense;
                }
                if (word2.endsWith("د") && word1.endsWith("د")) {
                    tense = "G_G_Es_SING_3_N";
                    return tense;
                }
            }
            if (word2.startsWith("می")) {
                if (word2.endsWith("هام") && word1.endsWith("هام")) {
                    tense = "G_G_NEs_SING_1_P";
                    return tense;
                }
                if (word2.endsWith("های") && word1.endsWith("های")) {
                    tense = "G_G_NEs_SING_2_P";
                    return tense;
                }
                if (word2.endsWith("ه") && word1.endsWith("ه")) {
                    tense = "G_G_NEs_SING_3_P";
                    return tense;
                }
                if (word2.endsWith("هایم") && word1.endsWith("هایم")) {
                    tense = "G_G_NEs_PLUR_1_P";
                    return tense;
                }
                if (word2.endsWith("هاید") && word1.endsWith("هاید")) {
                    tense = "G_G_NEs_PLUR_2_P";
                    return tense;
                }
                if (word2.endsWith("هاند") && word1.endsWith("هاند")) {
                    tense = "G_G_NEs_PLUR_3_P";
                    return tense;
                }
                if (word2.endsWith("یم") && word1.endsWith("یم")) {
                    tense = "G_G_Es_PLUR_1_P";
                    return tense;
                }
                if (word2.endsWith("ید") && word1.endsWith("ید")) {
                    tense = "G_G_Es_PLUR_2_P";
                    return tense;
                }
                if (word2.endsWith("ند") && word1.endsWith("ند")) {
                    tense = "G_G_Es_PLUR_3_P";
                    return tense;
                }
                if (word2.endsWith("م") && word1.endsWith("م")) {
                    tense = "G_G_Es_SING_1_P";
                    return tense;
                }
                if (word2.endsWith("ی") && word1.endsWith("ی")) {
                    tense = "G_G_Es_SING_2_P";
                    return tense;
                }
                if (word2.endsWith("د") && word1.endsWith("د")) {
                    tense = "G_G_Es_SING_3_P";
                    return tense;
                }
            }
        }
        // The remaining families need the second lemma to be شدن and the first word to equal stem0
        // plus ه; one family also accepts a leading ن. They produce passive MG codes, merged into
        // the first token. They are chained with else-if, so the first family whose condition
        // holds decides, and it returns its default code when no ending matches.
        if (word2.contains("نشد") && lemma2.equals("شدن") && word1.equals(bons1[0] + "ه")) {
            baseToken = 1;
            // Endings built on ها, and a bare final ه, choose the N subgroup; plain person endings
            // choose the S subgroup, with SING_3 as the default.
            if (word2.endsWith("هام")) {
                tense = "MG_G_N_SING_1_N";
                return tense;
            }
            if (word2.endsWith("های")) {
                tense = "MG_G_N_SING_2_N";
                return tense;
            }
            if (word2.endsWith("ه")) {
                tense = "MG_G_N_SING_3_N";
                return tense;
            }
            if (word2.endsWith("هایم")) {
                tense = "MG_G_N_PLUR_1_N";
                return tense;
            }
            if (word2.endsWith("هاید")) {
                tense = "MG_G_N_PLUR_2_N";
                return tense;
            }
            if (word2.endsWith("هاند")) {
                tense = "MG_G_N_PLUR_3_N";
                return tense;
            }
            if (word2.endsWith("یم")) {
                tense = "MG_G_S_PLUR_1_N";
                return tense;
            }
            if (word2.endsWith("ید")) {
                tense = "MG_G_S_PLUR_2_N";
                return tense;
            }
            if (word2.endsWith("ند")) {
                tense = "MG_G_S_PLUR_3_N";
                return tense;
            }
            if (word2.endsWith("م")) {
                tense = "MG_G_S_SING_1_N";
                return tense;
            }
            if (word2.endsWith("ی")) {
                tense = "MG_G_S_SING_2_N";
                return tense;
            }
            tense = "MG_G_S_SING_3_N";
            return tense;
        } else if (word2.contains("نمیشد") && lemma2.equals("شدن") && word1.equals(bons1[0] + "ه")) {
            // Reached only if the previous condition failed. This fragment gives the NN and Na
            // subgroups, all with _N.
            baseToken = 1;
            if (word2.endsWith("هام")) {
                tense = "MG_G_NN_SING_1_N";
                return tense;
            }
            if (word2.endsWith("های")) {
                tense = "MG_G_NN_SING_2_N";
                return tense;
            }
            if (word2.endsWith("ه")) {
                tense = "MG_G_NN_SING_3_N";
                return tense;
            }
            if (word2.endsWith("هایم")) {
                tense = "MG_G_NN_PLUR_1_N";
                return tense;
            }
            if (word2.endsWith("هاید")) {
                tense = "MG_G_NN_PLUR_2_N";
                return tense;
            }
            if (word2.endsWith("هاند")) {
                tense = "MG_G_NN_PLUR_3_N";
                return tense;
            }
            if (word2.endsWith("یم")) {
                tense = "MG_G_Na_PLUR_1_N";
                return tense;
            }
            if (word2.endsWith("ید")) {
                tense = "MG_G_Na_PLUR_2_N";
                return tense;
            }
            if (word2.endsWith("ند")) {
                tense = "MG_G_Na_PLUR_3_N";
                return tense;
            }
            if (word2.endsWith("م")) {
                tense = "MG_G_Na_SING_1_N";
                return tense;
            }
            if (word2.endsWith("ی")) {
                tense = "MG_G_Na_SING_2_N";
                return tense;
            }
            tense = "MG_G_Na_SING_3_N";
            return tense;
        } else if (word2.startsWith("شد") && lemma2.equals("شدن") && (word1.equals(bons1[0] + "ه") || word1.equals("ن" + bons1[0] + "ه"))) {
            // A second word starting with شد accepts the first word with or without a leading ن,
            // and both give _P codes.
            baseToken = 1;
            if (word2.endsWith("هام")) {
                tense = "MG_G_N_SING_1_P";
                return tense;
            }
            if (word2.endsWith("های")) {
                tense = "MG_G_N_SING_2_P";
                return tense;
            }
            if (word2.endsWith("ه")) {
                tense = "MG_G_N_SING_3_P";
                return tense;
            }
            if (word2.endsWith("هایم")) {
                tense = "MG_G_N_PLUR_1_P";
                return tense;
            }
            if (word2.endsWith("هاید")) {
                tense = "MG_G_N_PLUR_2_P";
                return tense;
            }
            if (word2.endsWith("هاند")) {
                tense = "MG_G_N_PLUR_3_P";
                return tense;
            }
            if (word2.endsWith("یم")) {
                tense = "MG_G_S_PLUR_1_P";
                return tense;
            }
            if (word2.endsWith("ید")) {
                tense = "MG_G_S_PLUR_2_P";
                return tense;
            }
            if (word2.endsWith("ند")) {
                tense = "MG_G_S_PLUR_3_P";
                return tense;
            }
            if (word2.endsWith("م")) {
                tense = "MG_G_S_SING_1_P";
                return tense;
            }
            if (word2.endsWith("ی")) {
                tense = "MG_G_S_SING_2_P";
                return tense;
            }
            tense = "MG_G_S_SING_3_P";
            return tense;
        } else if (word2.startsWith("میشد") && lemma2.equals("شدن") && word1.equals(bons1[0] + "ه")) {
            baseToken = 1;
            if (word2.endsWith("هام")) {
                tense = "MG_G_NN_SING_1_P";
                return tense;
            }
            if (word2.endsWith("های")) {
                tense = "MG_G_NN_SING_2_P";
                return tense;
            }
            if (word2.endsWith("ه")) {
                tense = "MG_G_NN_SING_3_P";
                return tense;
            }
            if (word2.endsWith("هایم")) {
                tense = "MG_G_NN_PLUR_1_P";
                return tense;
            }
            if (word2.endsWith("هاید")) {
                tense = "MG_G_NN_PLUR_2_P";
                return tense;
            }
            if (word2.endsWith("هاند")) {
                tense = "MG_G_NN_PLUR_3_P";
                return tense;
            }
            if (word2.endsWith("یم")) {
                tense = "MG_G_Na_PLUR_1_P";
                return tense;
            }
            if (word2.endsWith("ید")) {
                tense = "MG_G_Na_PLUR_2_P";
                return tense;
            }
            if (word2.endsWith("ند")) {
                tense = "MG_G_Na_PLUR_3_P";
                return tense;
            }
            if (word2.endsWith("م")) {
                tense = "MG_G_Na_SING_1_P";
                return tense;
            }
            if (word2.endsWith("ی")) {
                tense = "MG_G_Na_SING_2_P";
                return tense;
            }
            tense = "MG_G_Na_SING_3_P";
            return tense;
        } else if ((word2.contains("نشو") || word2.contains("نمیشو")) && lemma2.equals("شدن") && word1.equals(bons1[0] + "ه")) {
            // Present-time passive: a second word containing نشو or نمیشو gives MG_H_S codes with
            // _N.
            baseToken = 1;
            if (word2.endsWith("یم")) {
                tense = "MG_H_S_PLUR_1_N";
                return tense;
            }
            if (word2.endsWith("ید")) {
                tense = "MG_H_S_PLUR_2_N";
                return tense;
            }
            if (word2.endsWith("ند")) {
                tense = "MG_H_S_PLUR_3_N";
                return tense;
            }
            if (word2.endsWith("م")) {
                tense = "MG_H_S_SING_1_N";
                return tense;
            }
            if (word2.endsWith("ی")) {
                tense = "MG_H_S_SING_2_N";
                return tense;
            }
            tense = "MG_H_S_SING_3_N";
            return tense;
        } else if ((word2.startsWith("شو") || word2.startsWith("بشو")) && lemma2.equals("شدن") && word1.equals(bons1[0] + "ه")) {
            // A second word starting with شو or بشو gives _P codes. One ending in none of the
            // person endings gets an MA code instead.
            baseToken = 1;
            if (word2.endsWith("یم")) {
                tense = "MG_H_S_PLUR_1_P";
                return tense;
            }
            if (word2.endsWith("ید")) {
                tense = "MG_H_S_PLUR_2_P";
                return tense;
            }
            if (word2.endsWith("ند")) {
                tense = "MG_H_S_PLUR_3_P";
                return tense;
            }
            if (word2.endsWith("م")) {
                tense = "MG_H_S_SING_1_P";
                return tense;
            }
            if (word2.endsWith("ی")) {
                tense = "MG_H_S_SING_2_P";
                return tense;
            }
            if (word2.endsWith("د")) {
                tense = "MG_H_S_SING_3_P";
                return tense;
            }
            tense = "MA_H_S_SING_3_P";
            return tense;
        } else if (word2.startsWith("میشو") && lemma2.equals("شدن") && word1.equals(bons1[0] + "ه")) {
            // A second word starting with میشو gives the Na subgroup with _P.
            baseToken = 1;
            if (word2.endsWith("یم")) {
                tense = "MG_H_Na_PLUR_1_P";
                return tense;
            }
            if (word2.endsWith("ید")) {
                tense = "MG_H_Na_PLUR_2_P";
                return tense;
            }
            if (word2.endsWith("ند")) {
                tense = "MG_H_Na_PLUR_3_P";
                return tense;
            }
            if (word2.endsWith("م")) {
                tense = "MG_H_Na_SING_1_P";
                return tense;
            }
            if (word2.endsWith("ی")) {
                tense = "MG_H_Na_SING_2_P";
                return tense;
            }
            tense = "MG_H_Na_SING_3_P";
            return tense;
        } else if (word2.startsWith("نمیشو") && lemma2.equals("شدن") && word1.equals(bons1[0] + "ه")) {
            baseToken = 1;
            if (word2.endsWith("یم")) {
                tense = "MG_H_Na_PLUR_1_P";
                return tense;
            }
            if (word2.endsWith("ید")) {
                tense = "MG_H_Na_PLUR_2_P";
                return tense;
            }
            if (word2.endsWith("ند")) {
                tense = "MG_H_Na_PLUR_3_P";
                return tense;
            }
            if (word2.endsWith("م")) {
                tense = "MG_H_Na_SING_1_P";
                return tense;
            }
            if (word2.endsWith("ی")) {
                tense = "MG_H_Na_SING_2_P";
                return tense;
            }
            tense = "MG_H_Na_SING_3_P";
            return tense;
        }
        // Empty when no family returned a code, which makes joinVerbElements tag both tokens
        // separately.
        return tense;
    }

    /**
     * Derives a code for one verb word from its prefix, the stem it contains and its ending. Every
     * path ends in a code, so it never returns an empty string, and it does not touch baseToken.
     * The pair matcher also calls it for the است case.
     */
    public static String findInflection(Token token) {
        String tense = "";
        // Only spaces are removed here; U+200C characters stay in the word, unlike in the pair and
        // triple matchers.
        String word = token.word().replace(" ", "");
        String lemma = token.lemma();
        if (token.getVerbPart().length() > 0) {
            word = word.substring(token.getVerbPart().length(), word.length());
            lemma = lemma.substring(token.getVerbPart().length(), lemma.length());
        }
        // An unknown lemma gets two empty strings instead of null, so the contains and endsWith
        // tests below do not fail.
        String[] bons = verbStem.get(lemma);
        if (bons == null) {
            bons = new String[2];
            bons[0] = bons[1] = "";
        }
        // Imperfect forms: a leading می, with the same میراندن exception as the pair matcher,
        // followed by stem0 somewhere in the word gives G_G NN or Na codes. Otherwise stem1 in the
        // word gives G_H_Na codes. If neither stem is present, matching continues with the next
        // prefix test.
        if ((word.startsWith("می") && !lemma.equals("میراندن")) || word.startsWith("میمی")) {
            if (word.contains(bons[0])) {
                if (word.endsWith("هام")) {
                    tense = "G_G_NN_SING_1_P";
                    return tense;
                }
                if (word.endsWith("های")) {
                    tense = "G_G_NN_SING_2_P";
                    return tense;
                }
                if (word.endsWith("ه")) {
                    tense = "G_G_NN_SING_3_P";
                    return tense;
                }
                if (word.endsWith("هایم")) {
                    tense = "G_G_NN_PLUR_1_P";
                    return tense;
                }
                if (word.endsWith("هاید")) {
                    tense = "G_G_NN_PLUR_2_P";
                    return tense;
                }
                if (word.endsWith("هاند")) {
                    tense = "G_G_NN_PLUR_3_P";
                    return tense;
                }
                if (word.endsWith("یم")) {
                    tense = "G_G_Na_PLUR_1_P";
                    return tense;
                }
                if (word.endsWith("ید")) {
                    tense = "G_G_Na_PLUR_2_P";
                    return tense;
                }
                if (word.endsWith("ند")) {
                    tense = "G_G_Na_PLUR_3_P";
                    return tense;
                }
                if (word.endsWith("م")) {
                    tense = "G_G_Na_SING_1_P";
                    return tense;
                }
                if (word.endsWith("ی")) {
                    tense = "G_G_Na_SING_2_P";
                    return tense;
                }
                tense = "G_G_Na_SING_3_P";
                return tense;
            } else if (word.contains(bons[1])) {
                // Plural persons need stem1 directly before the ending, for example stem1 plus یم
                // for PLUR_1. The singular persons check only the last letter.
                if (word.endsWith(bons[1] + "یم")) {
                    tense = "G_H_Na_PLUR_1_P";
                    return tense;
                }
                if (word.endsWith(bons[1] + "ید")) {
                    tense = "G_H_Na_PLUR_2_P";
                    return tense;
                }
                if (word.endsWith(bons[1] + "ند")) {
                    tense = "G_H_Na_PLUR_3_P";
                    return tense;
                }
                if (word.endsWith("م")) {
                    tense = "G_H_Na_SING_1_P";
                    return tense;
                }
                if (word.endsWith("ی")) {
                    tense = "G_H_Na_SING_2_P";
                    return tense;
                }
                tense = "G_H_Na_SING_3_P";
                return tense;
            }
        }
        // The negative prefix نمی mirrors the block above and gives _N codes.
        if (word.startsWith("نمی")) {
            if (word.contains(bons[0])) {
                if (word.endsWith("هام")) {
                    tense = "G_G_NN_SING_1_N";
                    return tense;
                }
                if (word.endsWith("های")) {
                    tense = "G_G_NN_SING_2_N";
                    return tense;
                }
                if (word.endsWith("ه")) {
                    tense = "G_G_NN_SING_3_N";
                    return tense;
                }
                if (word.endsWith("هایم")) {
                    tense = "G_G_NN_PLUR_1_N";
                    return tense;
                }
                if (word.endsWith("هاید")) {
                    tense = "G_G_NN_PLUR_2_N";
                    return tense;
                }
                if (word.endsWith("هاند")) {
                    tense = "G_G_NN_PLUR_3_N";
                    return tense;
                }
                if (word.endsWith("یم")) {
                    tense = "G_G_Na_PLUR_1_N";
                    return tense;
                }
                if (word.endsWith("ید")) {
                    tense = "G_G_Na_PLUR_2_N";
                    return tense;
                }
                if (word.endsWith("ند")) {
                    tense = "G_G_Na_PLUR_3_N";
                    return tense;
                }
                if (word.endsWith("م")) {
                    tense = "G_G_Na_SING_1_N";
                    return tense;
                }
                if (word.endsWith("ی")) {
                    tense = "G_G_Na_SING_2_N";
                    return tense;
                }
                tense = "G_G_Na_SING_3_N";
                return tense;
            } else if (word.contains(bons[1])) {
                if (word.endsWith(bons[1] + "یم")) {
                    tense = "G_H_Na_PLUR_1_N";
                    return tense;
                }
                if (word.endsWith(bons[1] + "ید")) {
                    tense = "G_H_Na_PLUR_2_N";
                    return tense;
                }
                if (word.endsWith(bons[1] + "ند")) {
                    tense = "G_H_Na_PLUR_3_N";
                    return tense;
                }
                if (word.endsWith("م")) {
                    tense = "G_H_Na_SING_1_N";
                    return tense;
                }
                if (word.endsWith("ی")) {
                    tense = "G_H_Na_SING_2_N";
                    return tense;
                }
                tense = "G_H_Na_SING_3_N";
                return tense;
            }
        }
        // A leading ب or بب counts as a prefix only when the lemma does not itself start with
        // those letters. بی counts when the lemma starts with ا or آ. Stem1 in the word then gives
        // present A or E codes, and stem0 gives G_G_S codes.
        if ((word.startsWith("ب") && !lemma.startsWith("ب")) || (word.startsWith("بب") && !lemma.startsWith("بب")) || (word.startsWith("بی") && (lemma.startsWith("ا") || lemma.startsWith("آ")))) {
            if (word.contains(bons[1])) {
                if (word.endsWith(bons[1] + "یم")) {
                    tense = "A_H_S_PLUR_1_P";
                    return tense;
                }
                if (word.endsWith(bons[1] + "ید")) {
                    tense = "A_H_S_PLUR_2_P";
                    return tense;
                }
                if (word.endsWith(bons[1] + "ند")) {
                    tense = "A_H_S_PLUR_3_P";
                    return tense;
                }
                if (word.endsWith("م")) {
                    tense = "E_H_S_SING_1_P";
                    return tense;
                }
                if (word.endsWith("ی")) {
                    tense = "E_H_S_SING_2_P";
                    return tense;
                }
                if (word.endsWith("د")) {
                    tense = "A_H_S_SING_3_P";
                    return tense;
                }
                // A prefixed word containing stem1 but no person ending gets the A code with
                // person 2.
                tense = "A_H_S_SING_2_P";
                return tense;
            } else if (word.contains(bons[0])) {
                if (word.endsWith("یم")) {
                    tense = "G_G_S_PLUR_1_P";
                    return tense;
                }
                if (word.endsWith("ید")) {
                    tense = "G_G_S_PLUR_2_P";
                    return tense;
                }
                if (word.endsWith("ند")) {
                    tense = "G_G_S_PLUR_3_P";
                    return tense;
                }
                if (word.endsWith("م")) {
                    tense = "G_G_S_SING_1_P";
                    return tense;
                }
                if (word.endsWith("ی")) {
                    tense = "G_G_S_SING_2_P";
                    return tense;
                }
                tense = "G_G_S_SING_3_P";
                return tense;
            }
        }
        // Negative prefixes use the same lemma check as above: a leading ن, م or نن that the lemma
        // does not start with, or نی before a lemma starting with ا or آ.
        if ((word.startsWith("ن") && !lemma.startsWith("ن")) || (word.startsWith("م") && !lemma.startsWith("م")) || (word.startsWith("نن") && !lemma.startsWith("نن")) || (word.startsWith("نی") && (lemma.startsWith("ا") || lemma.startsWith("آ")))) {
            // A stem1 match counts only when stem0 is empty or does not occur in the word, so a
            // word containing both stems goes to the stem0 branch.
            if (word.contains(bons[1]) && (bons[0].isEmpty() || !word.contains(bons[0]))) {
                if (word.endsWith(bons[1] + "یم")) {
                    tense = "A_H_S_PLUR_1_N";
                    return tense;
                }
                if (word.endsWith(bons[1] + "ید")) {
                    tense = "A_H_S_PLUR_2_N";
                    return tense;
                }
                if (word.endsWith(bons[1] + "ند")) {
                    tense = "A_H_S_PLUR_3_N";
                    return tense;
                }
                if (word.endsWith("م")) {
                    tense = "E_H_S_SING_1_N";
                    return tense;
                }
                if (word.endsWith("ی")) {
                    tense = "E_H_S_SING_2_N";
                    return tense;
                }
                if (word.endsWith(bons[1] + "د")) {
                    tense = "A_H_S_SING_3_N";
                    return tense;
                }
                tense = "A_H_S_SING_2_N";
                return tense;
            } else if (word.contains(bons[0])) {
                // With stem0 present, plain person endings right after stem0 give G_G_S codes, and
                // ها endings and a final ه give G_G_N codes. Anything else gets SING_3.
                if (word.endsWith(bons[0] + "یم")) {
                    tense = "G_G_S_PLUR_1_N";
                    return tense;
                }
                if (word.endsWith(bons[0] + "ید")) {
                    tense = "G_G_S_PLUR_2_N";
                    return tense;
                }
                if (word.endsWith(bons[0] + "ند")) {
                    tense = "G_G_S_PLUR_3_N";
                    return tense;
                }
                if (word.endsWith(bons[0] + "م")) {
                    tense = "G_G_S_SING_1_N";
                    return tense;
                }
                if (word.endsWith(bons[0] + "ی")) {
                    tense = "G_G_S_SING_2_N";
                    return tense;
                }
                if (word.endsWith("هام")) {
                    tense = "G_G_N_SING_1_N";
                    return tense;
                }
                if (word.endsWith("های")) {
                    tense = "G_G_N_SING_2_N";
                    return tense;
                }
                if (word.endsWith("ه")) {
                    tense = "G_G_N_SING_3_N";
                    return tense;
                }
                if (word.endsWith("هایم")) {
                    tense = "G_G_N_PLUR_1_N";
                    return tense;
                }
                if (word.endsWith("هاید")) {
                    tense = "G_G_N_PLUR_2_N";
                    return tense;
                }
                if (word.endsWith("هاند")) {
                    tense = "G_G_N_PLUR_3_N";
                    return tense;
                }
                tense = "G_G_S_SING_3_N";
                return tense;
            }
            // A negated word containing neither stem is classified by its ending alone, with
            // G_G_S_SING_3_N as the default.
            if (word.endsWith("هام")) {
                tense = "G_G_N_SING_1_N";
                return tense;
            }
            if (word.endsWith("های")) {
                tense = "G_G_N_SING_2_N";
                return tense;
            }
            if (word.endsWith("ه")) {
                tense = "G_G_N_SING_3_N";
                return tense;
            }
            if (word.endsWith("هایم")) {
                tense = "G_G_N_PLUR_1_N";
                return tense;
            }
            if (word.endsWith("هاید")) {
                tense = "G_G_N_PLUR_2_N";
                return tense;
            }
            if (word.endsWith("هاند")) {
                tense = "G_G_N_PLUR_3_N";
                return tense;
            }
            if (word.endsWith("یم")) {
                tense = "G_G_S_PLUR_1_N";
                return tense;
            }
            if (word.endsWith("ید")) {
                tense = "G_G_S_PLUR_2_N";
                return tense;
            }
            if (word.endsWith("ند")) {
                tense = "G_G_S_PLUR_3_N";
                return tense;
            }
            if (word.endsWith("م")) {
                tense = "G_G_S_SING_1_N";
                return tense;
            }
            if (word.endsWith("ی")) {
                tense = "G_G_S_SING_2_N";
                return tense;
            }
            tense = "G_G_S_SING_3_N";
            return tense;
        } else if (word.contains(bons[0])) {
            // No recognised prefix and stem0 in the word: plain person endings give G_G_S codes,
            // and ها endings and a final ه give G_G_N codes, all with _P.
            if (word.endsWith("هام")) {
                tense = "G_G_N_SING_1_P";
                return tense;
            }
            if (word.endsWith("های")) {
                tense = "G_G_N_SING_2_P";
                return tense;
            }
            if (word.endsWith("ه")) {
                tense = "G_G_N_SING_3_P";
                return tense;
            }
            if (word.endsWith("هایم")) {
                tense = "G_G_N_PLUR_1_P";
                return tense;
            }
            if (word.endsWith("هاید")) {
                tense = "G_G_N_PLUR_2_P";
                return tense;
            }
            if (word.endsWith("هاند")) {
                tense = "G_G_N_PLUR_3_P";
                return tense;
            }
            if (word.endsWith("یم")) {
                tense = "G_G_S_PLUR_1_P";
                return tense;
            }
            if (word.endsWith("ید")) {
                tense = "G_G_S_PLUR_2_P";
                return tense;
            }
            if (word.endsWith("ند")) {
                tense = "G_G_S_PLUR_3_P";
                return tense;
            }
            if (word.endsWith("م")) {
                tense = "G_G_S_SING_1_P";
                return tense;
            }
            if (word.endsWith("ی")) {
                tense = "G_G_S_SING_2_P";
                return tense;
            }
            if (word.endsWith("د")) {
                tense = "G_G_S_SING_3_P";
                return tense;
            }
            tense = "G_G_S_SING_3_P";
            return tense;
        } else if (word.contains(bons[1])) {
            // No prefix and stem1 only: present-time codes. A word ending in stem1 plus د gets
            // E_H_S_SING_3_P, except for the lemma داشتن, which gets G_H_S_SING_3_P.
            if (word.endsWith(bons[1] + "یم")) {
                tense = "A_H_S_PLUR_1_P";
                return tense;
            }
            if (word.endsWith(bons[1] + "ید")) {
                tense = "A_H_S_PLUR_2_P";
                return tense;
            }
            if (word.endsWith(bons[1] + "ند")) {
                tense = "A_H_S_PLUR_3_P";
                return tense;
            }
            if (word.endsWith("م")) {
                tense = "E_H_S_SING_1_P";
                return tense;
            }
            if (word.endsWith("ی")) {
                tense = "E_H_S_SING_2_P";
                return tense;
            }
            if (word.endsWith(bons[1] + "د") && !lemma.equals("داشتن")) {
                tense = "E_H_S_SING_3_P";
                return tense;
            }
            if (word.endsWith(bons[1] + "د")) {
                tense = "G_H_S_SING_3_P";
                return tense;
            }
            // The fixed word باید gets G_G_S_SING_3_P. Other words that reach this point default
            // to the A code with person 2.
            if (word.equals("باید")) {
                tense = "G_G_S_SING_3_P";
                return tense;
            }
            tense = "A_H_S_SING_2_P";
            return tense;
        }
        // A word that passed none of the prefix and stem tests is classified by its ending alone;
        // the default is G_G_S_SING_3_P.
        if (word.endsWith("یم")) {
            tense = "G_G_S_PLUR_1_P";
            return tense;
        }
        if (word.endsWith("ید")) {
            tense = "G_G_S_PLUR_2_P";
            return tense;
        }
        if (word.endsWith("ند")) {
            tense = "G_G_S_PLUR_3_P";
            return tense;
        }
        if (word.endsWith("م")) {
            tense = "G_G_S_SING_1_P";
            return tense;
        }
        if (word.endsWith("ی")) {
            tense = "G_G_S_SING_2_P";
            return tense;
        }
        if (word.endsWith("هام")) {
            tense = "G_G_N_SING_1_P";
            return tense;
        }
        if (word.endsWith("های")) {
            tense = "G_G_N_SING_2_P";
            return tense;
        }
        if (word.endsWith("ه")) {
            tense = "G_G_N_SING_3_P";
            return tense;
        }
        if (word.endsWith("هایم")) {
            tense = "G_G_N_PLUR_1_P";
            return tense;
        }
        if (word.endsWith("هاید")) {
            tense = "G_G_N_PLUR_2_P";
            return tense;
        }
        if (word.endsWith("هاند")) {
            tense = "G_G_N_PLUR_3_P";
            return tense;
        }
        tense = "G_G_S_SING_3_P";
        return tense;
    }

    /**
     * Builds a Persian description of a code by splitting it on _. Only codes with at least six
     * fields get field labels: mood from field 0, time from field 1 (G past, H present, Ay
     * future), aspect from field 2, then person from field 4, number from field 3 and polarity
     * from field 5. Unknown field values add nothing. For example, G_H_S_SING_3_P yields the
     * labels for G, H and S, then third person, singular, positive.
     */
    public static String getTenseName(String tense) {
        String out = "";
        // A null tag maps to _ rather than to an empty string.
        if (tense == null)
            return "_";
        // An empty tag splits into one empty field, so it skips the six-field block.
        String[] elements = tense.split("_");
        if (elements.length > 5) {
            // MG is tested before the generic M prefix so that it gets its own label; other M
            // codes, such as ME or MA, share the generic label.
            if (elements[0].equalsIgnoreCase("G"))
                out = out + "فعل گزارشی معلوم،";
            else if (elements[0].equalsIgnoreCase("MG"))
                out = out + "فعل گزارشی مجهول،";
            else if (elements[0].equalsIgnoreCase("E"))
                out = out + "فعل التزامی،";
            else if (elements[0].equalsIgnoreCase("A"))
                out = out + "فعل امری،";
            else if (elements[0].startsWith("M"))
                out = out + "فعل مجهول،";
            if (elements[1].equalsIgnoreCase("G"))
                out = out + "زمان گذشته ";
            else if (elements[1].equalsIgnoreCase("H"))
                out = out + "زمان حال ";
            else if (elements[1].equalsIgnoreCase("Ay"))
                out = out + "زمان آینده ";
            if (elements[2].equalsIgnoreCase("S"))
                out = out + "ساده،";
            else if (elements[2].equalsIgnoreCase("N"))
                out = out + "نقلی،";
            else if (elements[2].equalsIgnoreCase("P"))
                out = out + "پیشین،";
            else if (elements[2].equalsIgnoreCase("Na"))
                out = out + "ناتمام،";
            else if (elements[2].equalsIgnoreCase("NN"))
                out = out + "نقلی ناتمام،";
            else if (elements[2].equalsIgnoreCase("Es"))
                out = out + "استمراری،";
            else if (elements[2].equalsIgnoreCase("PN"))
                out = out + "نقلی پیشین،";
            else if (elements[2].equalsIgnoreCase("PNa"))
                out = out + "ناتمام پیشین،";
            else if (elements[2].equalsIgnoreCase("PNN"))
                out = out + "نقلی ناتمام پیشین،";
            // Person is appended before number, so the label names the person first even though
            // number comes first in the code.
            if (elements[4].equalsIgnoreCase("1"))
                out = out + " اول شخص ";
            else if (elements[4].equalsIgnoreCase("2"))
                out = out + " دوم شخص ";
            else if (elements[4].equalsIgnoreCase("3"))
                out = out + " سوم شخص ";
            if (elements[3].equalsIgnoreCase("SING"))
                out = out + " مفرد، ";
            else if (elements[3].equalsIgnoreCase("PLUR"))
                out = out + " جمع، ";
            // Any value other than P, including N, gives the negative label.
            if (elements[5].equalsIgnoreCase("P"))
                out = out + "مثبت.";
            else
                out = out + "منفی.";
            }
        // Also appends person and number labels for tags written as key=value pairs, such as one
        // containing person=1 and number=PLUR. A six-field code contains neither key, so this adds
        // nothing to its label.
        if (elements.length > 0) {
            if (tense.contains("person=1"))
                out = out + "اول شخص ";
            else if (tense.contains("person=2"))
                out = out + "دوم شخص ";
            else if (tense.contains("person=3"))
                out = out + "سوم شخص ";
            if (tense.contains("number=PLUR"))
                out = out + "جمع";
            else if (tense.contains("number=SING"))
                out = out + "مفرد";
        }
        return out;
    }
}
