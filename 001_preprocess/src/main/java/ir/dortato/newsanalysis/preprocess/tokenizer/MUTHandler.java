/*
 * Joins runs of adjacent tokens into one token when their space-joined text is in a phrase list.
 * It also splits certain attached suffixes off words into separate pronoun or verb tokens. The
 * phrase set and the longest phrase length, in words, are built once from a classpath resource.
 * tokenize matches phrases on words and tokenize2 matches them on lemmas; both edit the given list
 * in place. newTokenGeneration instead builds and returns a new list.
 */
package ir.dortato.newsanalysis.preprocess.tokenizer;

import ir.dortato.newsanalysis.preprocess.Token;
import ir.dortato.newsanalysis.util.io.IOUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Multi-Word-Unit Handler
 */
public class MUTHandler implements TokenizerInt {

    /**
     * Phrase lines stored exactly as read, with their inner spaces.
     */
    private HashSet<String> muts;
    /**
     * Longest phrase length in words. It starts at 2 and only grows, and it bounds how far back a
     * match may start.
     */
    private int MAX = 2;

    public MUTHandler(String filePath) {
        List<String> lines = IOUtils.linesFromFile(getClass().getClassLoader().getResourceAsStream(filePath));
        muts = new HashSet<String>();
        for (String line : lines) {
            muts.add(line);
            // Words are counted by counting spaces. For "a b c" the loop finds two spaces, so m
            // ends at 3. A line starting with a space gives index 0, which skips the loop and
            // counts as one word.
            int i = line.indexOf(" ");
            int m = 1;
            while (i > 0) {
                i = line.indexOf(" ", i + 1);
                m++;
            }
            if (m > MAX)
                MAX = m;
        }
    }

    /**
     * For each end position i, start positions run from farthest (i+1-MAX) to nearest, so the
     * longest phrase ending at i wins. At least two tokens are always joined. Example with MAX 3
     * and phrase "a b c": at i=2, j=0 matches, tokens a,b,c become one token "a b c", and the scan
     * resumes at i=1.
     */
    public List<Token> tokenize(List<Token> tokens) {
        for (int i = 1; i < tokens.size(); i++) {
            for (int j = i + 1 - MAX; j < i; j++) {
                if (j < 0)
                    continue;

                String merge = merge(tokens.subList(j, i + 1));
                if (muts.contains(merge)) {
                    // Clearing the subList view removes the rest of the run from the caller's list
                    // and shifts later tokens left. Only the first token survives and takes the
                    // joined text; its other fields stay as they were.
                    tokens.subList(j + 1, i + 1).clear();
                    tokens.get(j).setWord(merge);

                    // After the loop increment, the scan resumes just past the merged token, so
                    // the merged token can start or end a further match.
                    i = j;
                    break;
                }
            }
        }

        return tokens;
    }

    /**
     * Joins words with single spaces, so a phrase line matches only when it is written with single
     * spaces.
     */
    private String merge(List<Token> subList) {
        String merge = subList.get(0).word();

        for (int i = 1; i < subList.size(); i++)
            merge += " " + subList.get(i).word();

        return merge;
    }

    /**
     * Same longest-first scan as tokenize, but the lookup key is built from lemmas. On a match,
     * the kept token gets the joined surface words, the joined lemmas, tag N and a cleared
     * stopword flag.
     */
    public List<Token> tokenize2(List<Token> tokens) {
        for (int i = 1; i < tokens.size(); i++) {
            for (int j = i + 1 - MAX; j < i; j++) {
                if (j < 0)
                    continue;

                String merge = merge2(tokens.subList(j, i + 1));
                // Collects surface forms, each followed by a space, which trim() removes when the
                // word is set.
                String word = "";
                for (int k = j; k < i + 1; k++) {
                    word += tokens.get(k).word() + " ";
                }
                // Replaces non-overlapping double spaces once. A key with three spaces in a row
                // ends with two, so it still cannot match a single-spaced phrase.
                merge = merge.replace("  ", " ");

                if (muts.contains(merge)) {
                    tokens.subList(j + 1, i + 1).clear();
                    tokens.get(j).setWord(word.trim());
                    tokens.get(j).setLemma(merge);
                    tokens.get(j).setTag("N");
                    tokens.get(j).setStopWord(false);

                    i = j;
                    break;
                }

            }
        }

        return tokens;
    }


    /**
     * Copies each token into a new list. When the copy has an external word, a known suffix may be
     * cut off its word and emitted right after it as its own token. The checks run in sequence on
     * the already-shortened word, and each later match replaces the pending new token, so at most
     * one extra token follows each input.
     */
    public List<Token> newTokenGeneration(List<Token> tokens) {
        List<Token> output = new ArrayList<Token>();

        for (Token token1 : tokens) {
            Token newToken = null;
            // Edits below go only to this copy; token1 is only read.
            Token token = new Token(token1);
            token.setWord(token1.word());
            token.setLemma(token1.lemma());
            token.setTag(token1.tag());
            token.setExternalWord(token1.hasExternalWord());
            token.setStopWord(token1.stopWord());
            token.setVerbPart(token1.getVerbPart());

            //Special rules for noun
            if (token.hasExternalWord() && token.tag().equals("N")) {
                //ات
                if (token.word().endsWith(" ات") && !token.lemma().endsWith(" ات")) {
                    // A suffix counts as attached when the word ends with it but the lemma does
                    // not. The lemma is saved before the cut and set back afterwards.
                    String temp = token.lemma();
                    // Cuts three characters: the space and the two letters of the suffix.
                    token.setWord(token.word().substring(0, token.word().length() - 3));
                    token.setLemma(temp);
                    newToken = new Token();
                    newToken.setWord("ات");
                    newToken.setLemma("تو");
                    newToken.setTag("PR");
                }
                //هایت , ت
                if ((token.word().endsWith("هایت") && !token.lemma().endsWith("هایت"))
                        || (token.word().endsWith("ت") && !token.lemma().endsWith("ت"))) {
                    String temp = token.lemma();
                    // Both branches cut only the final character. A word ending in هایت therefore
                    // keeps های, and only ت moves to the new token.
                    token.setWord(token.word().substring(0, token.word().length() - 1));
                    token.setLemma(temp);
                    newToken = new Token();
                    newToken.setWord("ت");
                    newToken.setLemma("تو");
                    newToken.setTag("PR");
                }

                //اش
                if (token.word().endsWith(" اش") && !token.lemma().endsWith(" اش")) {
                    String temp = token.lemma();
                    token.setWord(token.word().substring(0, token.word().length() - 3));
                    token.setLemma(temp);
                    newToken = new Token();
                    newToken.setWord("اش");
                    newToken.setLemma("او");
                    newToken.setTag("PR");
                }
                //هایش , ش
                if ((token.word().endsWith("هایش") && !token.lemma().endsWith("هایش"))
                        || (token.word().endsWith("ش") && !token.lemma().endsWith("ش"))) {
                    String temp = token.lemma();
                    token.setWord(token.word().substring(0, token.word().length() - 1));
                    token.setLemma(temp);
                    newToken = new Token();
                    newToken.setWord("ش");
                    newToken.setLemma("او");
                    newToken.setTag("PR");
                }

                //ام
                if (token.word().endsWith(" ام") && !token.lemma().endsWith(" ام") && !token.tag().equals("V")) {
                    String temp = token.lemma();
                    token.setWord(token.word().substring(0, token.word().length() - 3));
                    token.setLemma(temp);
                    newToken = new Token();
                    newToken.setWord("ام");
                    newToken.setLemma("من");
                    newToken.setTag("PR");
                }
                //هایم , م
                if ((token.word().endsWith("هایم") && !token.lemma().endsWith("هایم"))
                        || (token.word().endsWith("م") && !token.lemma().endsWith("م") && !token.tag().equals("V"))) {
                    String temp = token.lemma();
                    token.setWord(token.word().substring(0, token.word().length() - 1));
                    token.setLemma(temp);
                    newToken = new Token();
                    newToken.setWord("م");
                    newToken.setLemma("من");
                    newToken.setTag("PR");
                }
            }


            // Runs for any token with an external word, whatever its tag, and after the noun
            // block, so a word already shortened there can be shortened again here.
            if (token.hasExternalWord()) {
                //ست
                if (token.word().endsWith("ست") && !token.lemma().endsWith("ست")) {
                    String temp = token.lemma();
                    token.setWord(token.word().substring(0, token.word().length() - 2));
                    token.setLemma(temp);
                    newToken = new Token();
                    newToken.setWord("ست");
                    newToken.setLemma("است");
                    newToken.setTag("V");
                }
                //م
                if (token.word().endsWith("م") && !token.lemma().endsWith("م") && token.tag().equals("V")) {
                    // A V token ending in م is retagged N, and the cut suffix becomes the verb
                    // token.
                    String temp = token.lemma();
                    token.setWord(token.word().substring(0, token.word().length() - 1));
                    token.setLemma(temp);
                    token.setTag("N");
                    newToken = new Token();
                    newToken.setWord("م");
                    newToken.setLemma("است");
                    newToken.setTag("V");
                }

                //ند
                if (token.word().endsWith("ند") && !token.lemma().endsWith("ند") && token.tag().equals("V")) {
                    // Same retagging as the م case: the host becomes N and ند becomes a V token.
                    String temp = token.lemma();
                    token.setWord(token.word().substring(0, token.word().length() - 2));
                    token.setLemma(temp);
                    token.setTag("N");
                    newToken = new Token();
                    newToken.setWord("ند");
                    newToken.setLemma("است");
                    newToken.setTag("V");
                }

                //ید
                if (token.word().endsWith("ید") && !token.lemma().endsWith("ید")) {
                    String temp = token.lemma();
                    token.setWord(token.word().substring(0, token.word().length() - 2));
                    token.setLemma(temp);
                    newToken = new Token();
                    newToken.setWord("ید");
                    newToken.setLemma("است");
                    newToken.setTag("V");
                }

                //یم
                if (token.word().endsWith("یم") && !token.lemma().endsWith("یم")) {
                    String temp = token.lemma();
                    token.setWord(token.word().substring(0, token.word().length() - 2));
                    token.setLemma(temp);
                    newToken = new Token();
                    newToken.setWord("یم");
                    newToken.setLemma("است");
                    newToken.setTag("V");
                }


            }


            output.add(token);
            // The split-off piece is always flagged as a stopword and placed right after its host.
            if (newToken != null) {
                newToken.setStopWord(true);
                output.add(newToken);
            }

        }
        return output;

    }

    /**
     * Lemma counterpart of merge; a null lemma is appended as the text "null".
     */
    private String merge2(List<Token> subList) {
        String merge = subList.get(0).lemma();

        for (int i = 1; i < subList.size(); i++)
            merge += " " + subList.get(i).lemma();

        return merge;
    }
}
