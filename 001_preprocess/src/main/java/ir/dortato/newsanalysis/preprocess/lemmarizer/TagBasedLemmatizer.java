/*
 * Assigns lemmas to tagged tokens by testing candidate forms against dictionaries that the
 * constructor loads once from classpath resources: tab-separated known (word, tag) pairs,
 * tab-separated per-tag rules, a noun map and a verb map. lemmatize(Token) normalizes the word and
 * returns early for tokens that already have a lemma or have no tag. Tags with no rule entry go to
 * setFeat, which sets features instead of a lemma. A word whose pair is already known keeps its
 * form; any other word goes through a fixed sequence of affix removals that stops at the first
 * candidate found in the pair set or the verb map. The chosen form then passes through
 * HandleEspecialTag, which applies the noun or verb map, and the public person field carries a
 * plural marker from HandleNoun to setFeat across calls.
 */
package ir.dortato.newsanalysis.preprocess.lemmarizer;

import edu.stanford.nlp.ling.WordTag;

import ir.dortato.newsanalysis.preprocess.Token;
import ir.dortato.newsanalysis.util.io.IOUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Besides the four maps built at construction, it keeps person, which noun lookups write and
 * setFeat reads, so the result for one token can depend on earlier calls on the same instance.
 */
public class TagBasedLemmatizer implements LemmatizerInt {

    /**
     * Known (word, tag) pairs from the word-tag file; each key maps to its own word, and only
     * containsKey is used here, so it acts as the set of accepted candidates.
     */
    Map<WordTag, String> list;
    /**
     * Per-tag rule groups from the rule file; lemmatize only asks whether a tag has an entry, so a
     * tag absent from that file is never lemmatized and is routed to setFeat.
     */
    Map<String, TagLemmatizingRules> rules;
    /**
     * Noun form to replacement map read by HandleNoun; a hit also sets person to the plural
     * feature.
     */
    Map<String, String> pluralNounEx;
    /**
     * Verb map: its keys count as known verb forms during the search, and its values replace a
     * verb lemma only when verbLemmaInfinitive is true.
     */
    Map<String, String> verbs;
    /**
     * When false, a V-tagged word that is a verbs key counts as already known and skips the
     * search; when true, such words are searched like any other and the final lemma is mapped
     * through verbs.
     */
    boolean verbLemmaInfinitive = false;
    /**
     * Feature string that HandleNoun sets to the plural feature; it is cleared only when a word is
     * found directly as a known pair, and setFeat copies it into a noun's features when it is
     * non-empty.
     */
    public String person = "";

    /**
     * Loads all four resources through the class loader, so each path is a classpath resource name
     * rather than a file system path. The flag is stored before the verb map is read, but reading
     * the map does not depend on it.
     */
    public TagBasedLemmatizer(String wordTagFilePath,
                              String lemmatizingRuleFilePath, String pluralNounExFilePath, String verbFilePath,
                              boolean verbLemmaInfinitive) {
        readWordTagLemmaFile(wordTagFilePath);
        readLemmatizingRuleFile(lemmatizingRuleFilePath);
        readPluralNounExFilePath(pluralNounExFilePath);
        this.verbLemmaInfinitive = verbLemmaInfinitive;
        readVerbFilePath(verbFilePath);
    }

    /**
     * The map format is whatever IOUtils.readMapString parses; the same reader is used for the
     * noun exception map below.
     */
    private void readVerbFilePath(String verbFilePath) {
        verbs = IOUtils.readMapString(getClass().getClassLoader().getResourceAsStream(verbFilePath));

    }

    private void readPluralNounExFilePath(String pluralNounExFilePath) {
        pluralNounEx = IOUtils.readMapString(getClass().getClassLoader().getResourceAsStream(pluralNounExFilePath));
    }

    /**
     * Builds list from lines of the form word TAB tag. A line with any other number of
     * tab-separated fields is reported on standard error with its 1-based line number and then
     * skipped: a third line with three fields prints a message ending in ".3". A duplicate pair
     * just overwrites itself with the same value.
     */
    private void readWordTagLemmaFile(String filePath) {
        List<String> lines = IOUtils.linesFromFile(getClass().getClassLoader().getResourceAsStream(filePath));
        list = new HashMap<WordTag, String>();
        int i = 0;
        for (String line : lines) {
            String[] fields = line.split("\t");
            i++;
            if (fields.length != 2) {
                System.err.println("Expected 2 columns separated by TAB in file \""
                        + filePath + "\". Line:\"" + line + "\"." + i);
                continue;
            }
            // Both fields are trimmed so that spaces around the tab do not create distinct keys;
            // the value stored is the word.
            list.put(new WordTag(fields[0].trim(), fields[1].trim()),
                    fields[0].trim());
        }
    }

    /**
     * Builds rules from lines of the form tag TAB find TAB replace, grouping every rule that
     * shares a tag into one TagLemmatizingRules; a line without exactly three fields is reported
     * and skipped.
     */
    private void readLemmatizingRuleFile(String filePath) {
        List<String> lines = IOUtils.linesFromFile(getClass().getClassLoader().getResourceAsStream(filePath));
        rules = new HashMap<String, TagLemmatizingRules>();
        for (String line : lines) {
            String[] fields = line.split("\t");
            if (fields.length != 3) {
                System.err
                        .println("Exptected 3 columns separated by TAB in file \""
                                + filePath + "\". Line: " + line);
                continue;
            }
            String tag = fields[0].trim();
            String findRule = fields[1].trim();
            String replaceRule = fields[2].trim();
            TagLemmatizingRules rulesForTag;
            // An existing group is extended in place, and a new group is created the first time a
            // tag appears; the put below stores a new group, and for an existing one it re-stores
            // the same object.
            if (rules.containsKey(tag)) {
                rulesForTag = rules.get(tag);
                rulesForTag.addRule(findRule, replaceRule);
            } else {
                rulesForTag = new TagLemmatizingRules(tag);
                rulesForTag.addRule(findRule, replaceRule);
            }
            rules.put(tag, rulesForTag);
        }
    }

    /**
     * Lemmatizes each token in place and returns the same list; the per-token return value is not
     * collected because lemmatize(Token) modifies and returns the token it was given.
     */
    @Override
    public List<Token> lemmatize(List<Token> tokens) {

        for (Token token : tokens) {
            lemmatize(token);
        }
        return tokens;
    }

    /**
     * Wraps the word and tag in a new Token and returns its lemma; when tag is null or has no rule
     * entry, no lemma is set, so the result is whatever a new Token holds.
     */
    public String lemmatize(String word, String tag) {
        Token token = new Token();
        token.setWord(word);
        token.setTag(tag);
        return lemmatize(token).lemma();
    }

    /**
     * Sets the token's lemma in place. The checks run in a fixed order: an existing lemma wins,
     * then a missing tag, then a tag with no rules, then a direct known-pair hit. Only the
     * remaining words enter the affix search, whose result is post-processed by HandleEspecialTag
     * and, for verbs, prefixed with the verb part.
     */
    public Token lemmatize(Token token) {

        // A non-empty lemma means the token was already processed, so a second call on the same
        // token changes nothing.
        if (token.lemma() != null && !token.lemma().isEmpty()) {
            return token;
        }
        String tag = token.tag();
        // Alef with madda is folded to plain alef and the zero-width non-joiner to a space, so the
        // suffix tests below that contain a space also match spellings that use the joiner.
        String word = token.word().replace("آ", "ا").replace("\u200c", " ");

        // A null tag leaves the token untouched.
        if (tag == null) {
            return token;
        }

        String lemma;
        // Tags without rules get only features from setFeat; no lemma is set for them.
        if (!(rules.containsKey(tag))) {
            token = setFeat(token);
            return token;
        }

        boolean found = false;
        // The search runs only when (word, tag) is not a known pair and the word is not a V-tagged
        // verbs key that is taken as-is in non-infinitive mode; otherwise the else branch at the
        // end uses the word directly.
        if (!list.containsKey(new WordTag(word, tag))
                && !(tag.equals("V")
                && !verbLemmaInfinitive
                && verbs.containsKey(word))) {
            lemma = word;
            // The loop runs exactly once, so each accepted candidate can skip all remaining steps
            // with break; when the loop ends, lemma holds the last candidate tried and found
            // records whether it was accepted.
            for (int i = 0; i < 1; i++) {
                // Nouns first go through the plural exception map, which may also set person.
                if (tag.equals("N")) {
                    lemma = HandleNoun(word);
                }

                // First check: the possibly mapped noun, or the unchanged word for other tags, is
                // tested against the pair set and, for V, against the verb keys.
                if (list.containsKey(new WordTag(lemma, tag))
                        || (tag.equals("V") && verbs.containsKey(lemma) && lemma != "")) {
                    found = true;
                    break;

                }

                // Verb steps strip a suffix or prefix from the word or from the current candidate,
                // and accept the result if it is a known V pair or a verbs key. A failed step
                // leaves lemma changed, so the later prefix steps work on the suffix-stripped
                // form.
                if (tag.equals("V")) {
                    word = word.replace("آ", "ا");

                    // Words starting with either of these two prefixes get a fixed lemma without
                    // any lookup.
                    if (word.startsWith("نیست") || word.startsWith("هست")) {
                        lemma = "بودن";
                        found = true;
                        break;
                    }

                    lemma = word;

                    // Four-character endings that include the space left by the joiner
                    // replacement; on a miss, lemma keeps the stripped form for the prefix steps
                    // below.
                    if (word.endsWith("ه ای")
                            || word.endsWith("ه ام")
                            || word.endsWith("ه ات")) {
                        lemma = word.substring(0, word.length() - 4);
                        if (list.containsKey(new WordTag(lemma, tag))
                                || (tag.equals("V") && verbs.containsKey(lemma))) {
                            found = true;
                            break;
                        }

                    } else if ((word.endsWith("ندشان")
                            || word.endsWith("ندتان")
                            || word.endsWith("یمشان")
                            || word.endsWith("یمتان"))) {

                        // Five-character endings. This chain is separate from the next one, and
                        // each of these endings also ends with one of that chain's four-character
                        // endings, so after a miss the word is tried again with only four
                        // characters removed: for a word of length 8, first the first 3 characters
                        // and then the first 4 are tried.
                        lemma = word.substring(0, word.length() - 5);
                        if (list.containsKey(new WordTag(lemma, tag))
                                || (tag.equals("V") && verbs.containsKey(lemma))) {
                            found = true;
                            break;
                        }
                        // The external-word flag is set on a miss here and is not cleared if a
                        // later step succeeds.
                        token.setExternalWord(true);
                    }
                    // Only the first matching branch of this chain runs, and each branch tries one
                    // candidate cut from the full word.
                    if (word.endsWith("مشان") || word.endsWith("متان")
                            || word.endsWith("دشان")
                            || word.endsWith("دتان")) {
                        lemma = word.substring(0, word.length() - 4);
                        if (list.containsKey(new WordTag(lemma, tag))
                                || (tag.equals("V") && verbs.containsKey(lemma))) {
                            found = true;
                            break;
                        }
                        token.setExternalWord(true);

                    } else if (word.endsWith("ندش") || word.endsWith("ندت")
                            || word.endsWith("یمش")
                            || word.endsWith("یمت")) {
                        lemma = word.substring(0, word.length() - 3);
                        if (list.containsKey(new WordTag(lemma, tag))
                                || (tag.equals("V") && verbs.containsKey(lemma))) {
                            found = true;
                            break;
                        }
                        token.setExternalWord(true);
                    } else if (word.endsWith("ه اید")
                            || word.endsWith("ه ایم")
                            || word.endsWith("ه اند")
                            || word.endsWith("ه است")) {
                        // Removes five characters, which takes away the ه before the space as
                        // well; a word of length 9 ending this way yields its first 4 characters.
                        lemma = word.substring(0, word.length() - 5);
                        if (list.containsKey(new WordTag(lemma, tag))
                                || (tag.equals("V") && verbs.containsKey(lemma))) {
                            found = true;
                            break;
                        }

                    } else if (word.endsWith("ند")
                            || word.endsWith("ید")
                            || word.endsWith("یم")) {

                        lemma = word.substring(0, word.length() - 2);
                        if (list.containsKey(new WordTag(lemma, tag))
                                || (tag.equals("V") && verbs.containsKey(lemma))) {
                            found = true;
                            break;
                        }

                    } else if (word.endsWith("مش")
                            || word.endsWith("مت")) {
                        lemma = word.substring(0, word.length() - 2);
                        if (list.containsKey(new WordTag(lemma, tag))
                                || (tag.equals("V") && verbs.containsKey(lemma))) {
                            found = true;
                            break;
                        }
                        token.setExternalWord(true);
                    } else if (word.endsWith("م")
                            || word.endsWith("د")
                            || word.endsWith("ی")
                            || word.endsWith("ه")) {
                        // Drops a single final letter from the word.
                        lemma = word.substring(0, word.length() - 1);
                        if (list.containsKey(new WordTag(lemma, tag))
                                || (tag.equals("V") && verbs.containsKey(lemma))) {
                            found = true;
                            break;
                        }
                    } else if (word.endsWith("ی")
                            || word.endsWith("م")) {

                        lemma = word.substring(0, word.length() - 1);

                        if (list.containsKey(new WordTag(lemma, "PR"))) {
                            found = true;
                            token.setTag("PR");
                            token.setExternalWord(true);
                            break;
                        }

                        if (list.containsKey(new WordTag(lemma, "ADJ"))) {
                            found = true;
                            token.setTag("ADJ");
                            token.setExternalWord(true);
                            break;
                        }
                        if (list.containsKey(new WordTag(lemma, "N"))) {
                            found = true;
                            token.setExternalWord(true);
                            break;
                        }

                        if (list.containsKey(new WordTag(lemma, "ADV"))) {
                            found = true;
                            token.setTag("ADV");
                            token.setExternalWord(true);
                            break;
                        }
                    }
                    // A four-character prefix ending in a space is removed first from the current,
                    // possibly suffix-stripped candidate.
                    if (lemma.startsWith("نمی ")) {
                        lemma = lemma.substring(4, lemma.length());

                        if (list.containsKey(new WordTag(lemma, tag))
                                || (tag.equals("V") && verbs.containsKey(lemma))) {
                            found = true;
                            break;
                        }
                        // Fallback: the same four characters are removed from the unstripped word,
                        // keeping its suffix.
                        lemma = word.substring(4, word.length());
                        if (list.containsKey(new WordTag(lemma, tag))
                                || (tag.equals("V") && verbs.containsKey(lemma))) {
                            found = true;
                            break;
                        }

                    } else if (lemma.startsWith("نمی")
                            || lemma.startsWith("می ")) {
                        // Three-character prefixes are handled like the four-character case; the
                        // word-based candidate goes into lemma2, so on a miss lemma still holds
                        // the form stripped from the current candidate.
                        lemma = lemma.substring(3, lemma.length());
                        if (list.containsKey(new WordTag(lemma, tag))
                                || (tag.equals("V") && verbs.containsKey(lemma))) {
                            found = true;
                            break;
                        }
                        String lemma2 = word.substring(3, word.length());
                        if (list.containsKey(new WordTag(lemma2, tag))
                                || (tag.equals("V") && verbs.containsKey(lemma2))) {
                            found = true;
                            lemma = lemma2;
                            break;
                        }
                    } else if (lemma.startsWith("نی")
                            || lemma.startsWith("می")
                            || lemma.startsWith("بی")) {
                        // Two-character prefixes; if the bare stem misses, an alef is prepended
                        // and tried, so a 7-character candidate is tried first as 5 characters and
                        // then as 6.
                        lemma = lemma.substring(2, lemma.length());
                        if (list.containsKey(new WordTag(lemma, tag))
                                || (tag.equals("V") && verbs.containsKey(lemma))) {
                            found = true;
                            break;
                        }
                        lemma = "ا" + lemma;
                        if (list.containsKey(new WordTag(lemma, tag))
                                || (tag.equals("V") && verbs.containsKey(lemma))) {
                            found = true;
                            break;
                        }
                    } else if (lemma.startsWith("ن")
                            || lemma.startsWith("م")
                            || lemma.startsWith("ب")) {
                        // One-character prefixes; on a miss, the word minus its first character is
                        // tried, and it replaces lemma only when it is found.
                        lemma = lemma.substring(1, lemma.length());
                        if (list.containsKey(new WordTag(lemma, tag))
                                || (tag.equals("V") && verbs.containsKey(lemma))) {
                            found = true;
                            break;
                        }
                        if (list.containsKey(new WordTag(word.substring(1, word
                                                .length()), tag))
                                || (tag.equals("V") && verbs.containsKey(word
                                        .substring(1, word.length())))) {
                            lemma = word.substring(1, word.length());
                            found = true;
                            break;
                        }
                    }
                    // If a suffix step removed a two-character ending from the word that the
                    // candidate no longer has, the candidate is retried with ی appended.
                    if (word.endsWith("ید")
                            && !(lemma.endsWith("ید"))
                            || (word.endsWith("یم")
                            && !(lemma.endsWith("یم")))) {
                        if (list.containsKey(new WordTag(lemma + "ی", tag))
                                || (tag.equals("V") && verbs.containsKey(lemma + "ی"))) {
                            lemma = lemma + "ی";
                            found = true;
                            break;
                        }
                    } else if ((word.endsWith("ند")
                            && !(lemma.endsWith("ند")))
                            || (word.endsWith("نم")
                            && !(lemma.endsWith("نم")))) {
                        // Same idea for these two endings: the candidate is retried with ن
                        // appended.
                        if (list.containsKey(new WordTag(lemma + "ن", tag))
                                || (tag.equals("V") && verbs.containsKey(lemma + "ن"))) {
                            lemma = lemma + "ن";
                            found = true;
                            break;
                        }
                    }

                    // A matching first part is removed from the word and stored as the token's
                    // verb part, which is prepended to the final lemma even when no candidate is
                    // found. These are separate ifs in rising prefix length, so a longer prefix
                    // overrides a shorter one it starts with: a word beginning with the
                    // four-character prefix first matches its two-character start, then lemma and
                    // the verb part are overwritten with the four-character split.
                    boolean vpart = false;
                    if (word.startsWith("بر")
                            || word.startsWith("در")
                            || word.startsWith("سر")
                            || word.startsWith("وا")
                            || word.startsWith("با")
                            || word.startsWith("پر")
                            || word.startsWith("ور")
                            || word.startsWith("رو")
                            || word.startsWith("جا")) {
                        lemma = word.substring(2, word.length());
                        token.setVerbPart(word.substring(0, 2));
                        vpart = true;
                    }
                    if (word.startsWith("فرا")
                            || word.startsWith("فرو")
                            || word.startsWith("باز")) {
                        lemma = word.substring(3, word.length());
                        token.setVerbPart(word.substring(0, 3));
                        vpart = true;
                    }
                    if (word.startsWith("دربر")) {
                        lemma = word.substring(4, word.length());
                        token.setVerbPart(word.substring(0, 4));
                        vpart = true;
                    }
                    // With the verb part removed, the remainder is tried by itself and then
                    // through the same suffix and prefix steps as above.
                    if (vpart) {
                        String newWord = lemma;

                        if (list.containsKey(new WordTag(lemma, tag))
                                || (tag.equals("V") && verbs.containsKey(lemma))) {
                            found = true;
                            break;
                        }

                        if (newWord.endsWith("ه ای")
                                || newWord.endsWith("ه ام")
                                || newWord.endsWith("ه ات")) {
                            lemma = newWord.substring(0, newWord.length() - 4);
                            if (list.containsKey(new WordTag(lemma, tag))
                                    || (tag.equals("V") && verbs.containsKey(lemma))) {
                                found = true;
                                break;
                            }

                        } else if ((newWord.endsWith("ه اید")
                                || newWord.endsWith("ه ایم")
                                || newWord.endsWith("ه اند")
                                || newWord.endsWith("ه است"))) {
                            lemma = newWord.substring(0, newWord.length() - 5);
                            if (list.containsKey(new WordTag(lemma, tag))
                                    || (tag.equals("V") && verbs.containsKey(lemma))) {
                                found = true;
                                break;
                            }

                        } else if (newWord.endsWith("ند")
                                || newWord.endsWith("ید")
                                || newWord.endsWith("یم")) {
                            lemma = newWord.substring(0, newWord.length() - 2);
                            if (list.containsKey(new WordTag(lemma, tag))
                                    || (tag.equals("V") && verbs.containsKey(lemma))) {
                                found = true;
                                break;
                            }

                        } else if (newWord.endsWith("م")
                                || newWord.endsWith("د")
                                || newWord.endsWith("ی")
                                || newWord.endsWith("ه")) {
                            lemma = newWord.substring(0, newWord.length() - 1);
                            if (list.containsKey(new WordTag(lemma, tag))
                                    || (tag.equals("V") && verbs.containsKey(lemma))) {
                                found = true;
                                break;
                            }
                            // On a miss the single-letter strip is undone, so the prefix steps
                            // below see the full remainder; the three-character case below does
                            // the same.
                            lemma = newWord;
                        } else if (newWord.endsWith("است")) {
                            lemma = newWord.substring(0, newWord.length() - 2);
                            if (list.containsKey(new WordTag(lemma, tag))
                                    || (tag.equals("V") && verbs.containsKey(lemma))) {
                                found = true;
                                break;
                            }
                            lemma = newWord;
                        }

                        // These four ifs are independent, so prefixes can be removed one after
                        // another from the same candidate: a candidate starting with a
                        // two-character prefix followed by a one-character one loses three
                        // characters over two steps.
                        if (lemma.startsWith("نمی ")) {
                            lemma = lemma.substring(4, lemma.length());
                            if (list.containsKey(new WordTag(lemma, tag))
                                    || (tag.equals("V") && verbs.containsKey(lemma))) {
                                found = true;
                                break;
                            }
                        }
                        if (lemma.startsWith("نمی") || lemma.startsWith("می ")) {
                            lemma = lemma.substring(3, lemma.length());
                            if (list.containsKey(new WordTag(lemma, tag))
                                    || (tag.equals("V") && verbs.containsKey(lemma))) {
                                found = true;
                                break;
                            }
                        }
                        if (lemma.startsWith("نی") || lemma.startsWith("می")
                                || lemma.startsWith("بی")) {
                            lemma = lemma.substring(2, lemma.length());
                            if (list.containsKey(new WordTag(lemma, tag))
                                    || (tag.equals("V") && verbs.containsKey(lemma))) {
                                found = true;
                                break;
                            }
                        }
                        if (lemma.startsWith("ن") || lemma.startsWith("م")
                                || lemma.startsWith("ب")) {
                            lemma = lemma.substring(1, lemma.length());
                            if (list.containsKey(new WordTag(lemma, tag))
                                    || (tag.equals("V") && verbs.containsKey(lemma))) {
                                found = true;
                                break;
                            }
                        }
                        // A second pass over the already reduced candidate, this time as a chain
                        // in which only the first matching prefix is removed, with the alef retry
                        // as before.
                        if (lemma.startsWith("نمی ")) {
                            lemma = lemma.substring(4, lemma.length());
                            if (list.containsKey(new WordTag(lemma, tag))
                                    || (tag.equals("V") && verbs.containsKey(lemma))) {
                                found = true;
                                break;
                            }
                        } else if (lemma.startsWith("نمی")
                                || lemma.startsWith("می ")) {
                            lemma = lemma.substring(3, lemma.length());
                            if (list.containsKey(new WordTag(lemma, tag))
                                    || (tag.equals("V") && verbs.containsKey(lemma))) {
                                found = true;
                                break;
                            }
                        } else if (lemma.startsWith("نی")
                                || lemma.startsWith("می")
                                || lemma.startsWith("بی")) {
                            lemma = lemma.substring(2, lemma.length());
                            if (list.containsKey(new WordTag(lemma, tag))
                                    || (tag.equals("V") && verbs.containsKey(lemma))) {
                                found = true;
                                break;
                            }
                            lemma = "ا" + lemma;
                            if (list.containsKey(new WordTag(lemma, tag))
                                    || (tag.equals("V") && verbs.containsKey(lemma))) {
                                found = true;
                                break;
                            }
                        } else if (lemma.startsWith("ن")
                                || lemma.startsWith("م")
                                || lemma.startsWith("ب")) {
                            lemma = lemma.substring(1, lemma.length());
                            if (list.containsKey(new WordTag(lemma, tag))
                                    || (tag.equals("V") && verbs.containsKey(lemma))) {
                                found = true;
                                break;
                            }
                        }
                        if (word.endsWith("ید")
                                && !(lemma.endsWith("ید"))) {
                            if (list.containsKey(new WordTag(lemma + "ی", tag))
                                    || (tag.equals("V") && verbs.containsKey(word
                                            .substring(1, word.length())))) {
                                lemma = lemma + "ی";
                                found = true;
                                break;
                            }
                        } else if (word.endsWith("ند")
                                && !(lemma.endsWith("ند"))) {
                            if (list.containsKey(new WordTag(lemma + "ن", tag))
                                    || (tag.equals("V") && verbs.containsKey(word
                                            .substring(1, word.length())))) {
                                lemma = lemma + "ن";
                                found = true;
                                break;
                            }
                        }
                    }
                    // All verb steps missed, so lemma is reset to the word and the general suffix
                    // steps below start from the full form; a verb part set above stays on the
                    // token.
                    lemma = word;
                }

                // The suffix steps for these tags check only the pair set, not the verb map. Steps
                // that end with lemma = word restore the full form on a miss, while the others
                // leave their reduced candidate for the next step, so a word that loses six
                // characters at the first candidate-based test can lose four more at the next.
                if (tag.equals("N") || tag.equals("ADJ") || tag.equals("ADV")
                        || tag.equals("PR") || tag.equals("P")) {

                    // Six-character endings tested on the full word; the candidate is trimmed
                    // because the joiner replacement can leave a space before the removed ending.
                    if (word.endsWith("هایتان")
                            || word.endsWith("هایمان")
                            || word.endsWith("هایشان")
                            || word.endsWith("ترهایش")
                            || word.endsWith("ترهایت")
                            || word.endsWith("ترهایم")) {
                        lemma = word.substring(0, word.length() - 6).trim();
                        if (list.containsKey(new WordTag(lemma, tag))) {
                            found = true;
                            token.setExternalWord(true);
                            break;
                        }
                        lemma = word;
                    }
                    if (lemma.endsWith("هایشان")
                            || lemma.endsWith("هایمان")
                            || lemma.endsWith("هایتان")) {
                        lemma = lemma.substring(0, lemma.length() - 6).trim();
                        if (list.containsKey(new WordTag(lemma, tag))) {
                            found = true;
                            token.setExternalWord(true);
                            break;
                        }
                    }

                    if (lemma.endsWith("هایش")
                            || lemma.endsWith("هایم")
                            || lemma.endsWith("هایت")
                            || lemma.endsWith("هایی")) {
                        lemma = lemma.substring(0, lemma.length() - 4).trim();
                        if (list.containsKey(new WordTag(lemma, tag))) {
                            found = true;
                            token.setExternalWord(true);
                            break;
                        }
                    }
                    // Four-character endings on the full word, restored on a miss.
                    if (word.endsWith("یتان")
                            || word.endsWith("هایش")
                            || word.endsWith("هایت")
                            || word.endsWith("هایم")
                            || word.endsWith("یشان")
                            || word.endsWith("یمان")
                            || word.endsWith("هایی")
                            || word.endsWith("ترین")) {
                        lemma = word.substring(0, word.length() - 4).trim();
                        if (list.containsKey(new WordTag(lemma, tag))) {
                            found = true;
                            token.setExternalWord(true);
                            break;
                        }
                        lemma = word;
                    }
                    // Five-character endings on the current candidate, neither trimmed nor
                    // restored.
                    if (lemma.endsWith("انتان")
                            || lemma.endsWith("انشان")
                            || lemma.endsWith("انمان")) {
                        lemma = lemma.substring(0, lemma.length() - 5);
                        if (list.containsKey(new WordTag(lemma, tag))) {
                            found = true;
                            token.setExternalWord(true);
                            break;
                        }
                    }
                    // Three-character ending on the current candidate; unlike most steps here, a
                    // hit does not mark the token as external.
                    if (lemma.endsWith("های")) {
                        lemma = lemma.substring(0, lemma.length() - 3).trim();
                        if (list.containsKey(new WordTag(lemma, tag))) {
                            found = true;
                            break;
                        }
                    }
                    // Three-character endings on the full word, several of them starting with the
                    // space left by the joiner replacement; for the four-character one, only three
                    // characters go, so its ه stays in the candidate.
                    if (word.endsWith("تان")
                            || word.endsWith("های")
                            || word.endsWith("شان")
                            || word.endsWith("مان")
                            || word.endsWith(" ای")
                            || word.endsWith("ه ای")
                            || word.endsWith(" اش")
                            || word.endsWith(" ات")
                            || word.endsWith(" ام")
                            || word.endsWith("ویان")
                            || word.endsWith("ایان")
                            || word.endsWith("انش")
                            || word.endsWith("انت")) {
                        lemma = word.substring(0, word.length() - 3).trim();
                        if (list.containsKey(new WordTag(lemma, tag))) {
                            found = true;
                            token.setExternalWord(true);
                            break;
                        }
                        lemma = word;
                    }

                    // Two-character endings; on a miss lemma keeps the reduced form, while the
                    // single-letter steps below start again from the word.
                    if (word.endsWith("ان")
                            || word.endsWith("ها")) {
                        lemma = word.substring(0, word.length() - 2).trim();
                        if (list.containsKey(new WordTag(lemma, tag))) {
                            found = true;
                            break;
                        }

                    }
                    if (word.endsWith("م")
                            || word.endsWith("ت")
                            || word.endsWith("ش")) {
                        lemma = word.substring(0, word.length() - 1).trim();
                        if (list.containsKey(new WordTag(lemma, tag))) {
                            token.setExternalWord(true);
                            found = true;
                            break;
                        }
                        lemma = word;
                    }
                    if (word.endsWith("ی")) {
                        lemma = word.substring(0, word.length() - 1).trim();
                        if (list.containsKey(new WordTag(lemma, tag))) {
                            token.setExternalWord(true);
                            found = true;
                            break;
                        }
                    }

                    // The three-character ending with a space loses only its last two characters,
                    // which leaves the final ه.
                    if (word.endsWith("ها")
                            || word.endsWith("تر")
                            || word.endsWith("ه ی")) {
                        lemma = word.substring(0, word.length() - 2).trim();
                        if (list.containsKey(new WordTag(lemma, tag))) {
                            found = true;
                            break;
                        }
                        lemma = word;
                    }
                }

                // From here on, the steps apply to every tag that reached this point, including
                // verbs whose verb steps all missed, and they work on the current candidate.
                if (lemma.endsWith("ها")) {
                    lemma = lemma.substring(0, lemma.length() - 2).trim();
                    if (list.containsKey(new WordTag(lemma, tag))) {
                        found = true;
                        break;
                    }
                }

                if (lemma.endsWith("ترین")) {
                    lemma = lemma.substring(0, lemma.length() - 4).trim();
                    if (list.containsKey(new WordTag(lemma, tag))) {
                        found = true;
                        break;
                    }
                }

                // For ADJ the stripped form is accepted even when it is not a known pair.
                if (lemma.endsWith("تر")) {
                    lemma = lemma.substring(0, lemma.length() - 2).trim();
                    if (list.containsKey(new WordTag(lemma, tag))) {
                        found = true;
                        break;
                    } else if (tag.equalsIgnoreCase("ADJ")) {
                        found = true;
                        break;
                    }
                }
                // The same ADJ acceptance applies to these three-character endings: a 7-character
                // ADJ candidate ending this way is accepted as its first 4 characters whatever the
                // pair set holds.
                if (lemma.endsWith("تری") || lemma.endsWith("انی")) {
                    lemma = lemma.substring(0, lemma.length() - 3).trim();
                    if (list.containsKey(new WordTag(lemma, tag))) {
                        found = true;
                        break;
                    } else if (tag.equalsIgnoreCase("ADJ")) {
                        found = true;
                        break;
                    }
                }
                // Removes a final ی; the result is not trimmed.
                if (lemma.endsWith("ی")) {
                    lemma = lemma.substring(0, lemma.length() - 1);
                    if (list.containsKey(new WordTag(lemma, tag))) {
                        found = true;
                        break;
                    }
                }

                // Removes a two-character prefix from the current candidate.
                if (lemma.startsWith("نا")) {
                    lemma = lemma.substring(2, lemma.length()).trim();
                    if (list.containsKey(new WordTag(lemma, tag))) {
                        found = true;
                        break;
                    }
                }
                // Space-separated ending checked on the full word.
                if (word.endsWith(" ای")) {
                    lemma = word.substring(0, word.length() - 3);
                    if (list.containsKey(new WordTag(lemma, tag))) {
                        found = true;
                        break;
                    }
                }
                // These three steps accept their stripped form without any lookup, so they end the
                // search for every word with these endings that reaches them.
                if (word.endsWith("های")) {
                    lemma = word.substring(0, word.length() - 3).trim();
                    found = true;
                    break;
                }
                if (word.endsWith("هایی")) {
                    lemma = word.substring(0, word.length() - 4).trim();
                    found = true;
                    break;
                }
                if (word.endsWith("ای") && !word.endsWith("ه ای")) {
                    lemma = word.substring(0, word.length() - 2);
                    found = true;
                    break;
                }

                // A three-character ending is replaced by ه and checked; the longer variant is
                // tried only when the shorter one did not match, and both restore the word on a
                // miss.
                if (word.endsWith("گان")) {
                    lemma = word.substring(0, word.length() - 3) + "ه";
                    if (list.containsKey(new WordTag(lemma, tag))) {
                        found = true;
                        break;
                    }
                    lemma = word;
                } else if (word.endsWith("گانی")) {
                    lemma = word.substring(0, word.length() - 4) + "ه";
                    if (list.containsKey(new WordTag(lemma, tag))) {
                        found = true;
                        break;
                    }
                    lemma = word;
                }

                if (word.endsWith("ان")) {
                    lemma = word.substring(0, word.length() - 2).trim();
                    if (list.containsKey(new WordTag(lemma, tag))) {
                        found = true;
                        break;
                    }
                    lemma = word;
                }

                if (word.endsWith("یی")) {
                    lemma = word.substring(0, word.length() - 2).trim();
                    if (list.containsKey(new WordTag(lemma, tag))) {
                        found = true;
                        break;
                    }
                    lemma = word;
                }

                // Accepted without lookup: removing two characters keeps the ه before the space.
                if (word.endsWith("ه ی")) {
                    lemma = word.substring(0, word.length() - 2).trim();
                    found = true;
                    break;
                }

                // Likewise accepted without lookup; removing three characters keeps the ه.
                if (word.endsWith("ه ای")) {
                    lemma = word.substring(0, word.length() - 3);
                    found = true;
                    break;
                }

                // An ADJ ending in ه that no step accepted is retagged V and lemmatized again from
                // the start. The recursion goes at most one level deep because the tag is now V,
                // and the result depends on V having a rule entry.
                if (tag.equals("ADJ") && word.endsWith("ه")) {
                    token.setTag("V");
                    return lemmatize(token);

                }

                // The stripped form is looked up under other tags in the order PR, ADJ, N, ADV.
                // The first hit is accepted and the token is retagged to that tag, except for N,
                // which keeps the current tag.
                if (word.endsWith("ست")
                        || word.endsWith("ید")
                        || word.endsWith("یم")
                        || word.endsWith("ند")) {
                    lemma = word.substring(0, word.length() - 2);
                    if (list.containsKey(new WordTag(lemma, "PR"))) {
                        found = true;
                        token.setTag("PR");
                        token.setExternalWord(true);
                        break;
                    }

                    if (list.containsKey(new WordTag(lemma, "ADJ"))) {
                        found = true;
                        token.setTag("ADJ");
                        token.setExternalWord(true);
                        break;
                    }
                    if (list.containsKey(new WordTag(lemma, "N"))) {
                        found = true;
                        token.setExternalWord(true);
                        break;
                    }

                    if (list.containsKey(new WordTag(lemma, "ADV"))) {
                        found = true;
                        token.setTag("ADV");
                        token.setExternalWord(true);
                        break;
                    }
                    // No tag matched, so the word is restored and the loop ends without an
                    // accepted candidate.
                    lemma = word;
                }
            }
            // This reads the token's current tag, which the cross-tag steps may have changed,
            // while HandleEspecialTag still gets the original tag; for verbs the last candidate is
            // kept even when found is false.
            if (token.tag().equals("V")) {
                lemma = HandleEspecialTag(lemma, tag);
                // The verb part stored by the particle step goes back in front, so a split word
                // ends up as its particle followed by the stem's lemma.
                lemma = token.getVerbPart() + lemma;
            }else {
                // Non-verb fallback: a word with no accepted candidate keeps its normalized form.
                if (!found) {
                    lemma = word;
                }
                lemma = HandleEspecialTag(lemma, tag);
            }
            token.setLemma(lemma);
        } else {
            // Direct hit: person is reset before HandleEspecialTag, which can set it again for a
            // noun in the exception map.
            person = "";
            lemma = HandleEspecialTag(word, tag);
            token.setLemma(lemma);
        }
        return token;
    }

    /**
     * Sets features for tokens whose tag has no rule entry: nouns get a number, pronouns a person
     * and number, and other tags nothing. It reads the raw token word, not the normalized one, so
     * joiner and madda spellings are compared as written.
     */
    private Token setFeat(Token token) {
        String word = token.word();
        // person takes precedence: if an earlier noun lookup on this instance left the plural
        // feature there, it is copied as is.
        if (token.tag().equals("N")) {
            if (person.length() != 0) {
                token.setFeat(person);
            } else if ((word.endsWith("ها") && !token.lemma().endsWith("ها"))
                    || (word.endsWith("ان") && !(token.lemma().endsWith("ان")))
                    || (word.endsWith("گان") && !token.lemma().endsWith("گان"))
                    || (word.endsWith("هایی") && !token.lemma().endsWith("هایی"))
                    || (word.endsWith("های") && !token.lemma().endsWith("های"))
                    || (word.endsWith("انی") && !token.lemma().endsWith("انی"))
                    || (word.endsWith("گانی") && !token.lemma().endsWith("گانی"))) {
                // An ending listed above that is present on the word but not on the lemma counts
                // as plural; any other noun is singular.
                token.setFeat("number=PLUR");
            } else {
                token.setFeat("number=SING");
            }
        }

        if (token.tag().equals("PR")) {
            // Person comes from a fixed list of pronoun forms; a pronoun outside the list keeps
            // its previous feature.
            if (word.equals("او")
                    || word.equals("آنها")
                    || word.equals("ایشان")
                    || word.equals("آن ها")
                    || word.equals("وی")) {
                token.setFeat("person=3|");// third

            } else if (word.equals("تو") || word.equals("شما")) {
                token.setFeat("person=2|");// second
            } else if (word.equals("من") || word.equals("ما")) {
                token.setFeat("person=1|");// first

            }
            // Number is appended to the current feature, so a form in both lists gets both, for
            // example person=2| followed by number=PLUR, while a form only in this list gets the
            // number after whatever feature it already had.
            if (word.equals("من") || word.equals("تو") || word.equals("او")
                    || word.equals("آن") || word.equals("وی")
                    || word.equals("آنجا") || word.equals("آنچه")
                    || word.equals("آنکه")) {
                token.setFeat(token.getFeat() + "number=SING");// Singular

            } else if (word.equals("ما") || word.equals("شما")
                    || word.equals("آنها") || word.equals("ایشان")) {
                token.setFeat(token.getFeat() + "number=PLUR");// Plural
            }

        }
        return token;

    }

    /**
     * Applies the noun map for N and the verb map for V; every other tag returns its input
     * unchanged.
     */
    private String HandleEspecialTag(String wordStr, String posStr) {
        if (posStr.equals("N")) {
            return HandleNoun(wordStr);
        } else if (posStr.equals("V")) {
            return HandleVerb(wordStr);
        }
        return wordStr;
    }

    /**
     * Maps a noun through the exception table and, on a hit, records the plural feature in person
     * for a later setFeat call; a miss returns the input and leaves person untouched.
     */
    private String HandleNoun(String wordStr) {
        if (pluralNounEx.containsKey(wordStr)) {
            person = "number=PLUR";
            return pluralNounEx.get(wordStr);

        }

        return wordStr;
    }

    /**
     * Returns the verbs value only in infinitive mode; otherwise, or for a form not in the map, it
     * returns the input.
     */
    private String HandleVerb(String wordStr) {
        if (verbLemmaInfinitive
                && verbs.containsKey(wordStr)) {
            return verbs.get(wordStr);
        }
        return wordStr;
    }
}
