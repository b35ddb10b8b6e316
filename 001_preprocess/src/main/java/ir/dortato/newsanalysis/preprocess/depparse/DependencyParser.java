/*
 * Adds dependency parses to tokenized sentences with a MaltParser model. process walks each
 * sentence, and rawParse turns its tokens into six-column CoNLL rows. parse hands those rows to
 * the model that getModel loads lazily, and each node of the returned graph is written back into
 * the matching token through Token.setDep. Errors in parse are printed and become a null graph,
 * which process skips, so those tokens keep no dependency data. A shared instance comes from i(),
 * and each process call adds its elapsed time to performance.
 */
package ir.dortato.newsanalysis.preprocess.depparse;

import com.infomancers.collections.yield.Yielder;

import ir.dortato.newsanalysis.preprocess.Token;
import ir.dortato.newsanalysis.util.collection.ListUtil;
import ir.dortato.newsanalysis.util.performance.NLPPerformance;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.maltparser.concurrent.ConcurrentMaltParserModel;
import org.maltparser.concurrent.ConcurrentMaltParserService;
import org.maltparser.concurrent.graph.ConcurrentDependencyGraph;
import org.maltparser.core.exception.MaltChainedException;

public class DependencyParser {

    /**
     * Public and set by i() on first use; assigning it directly changes what i() returns
     * afterwards.
     */
    public static DependencyParser instance;
    private String modelFile;
    private ConcurrentMaltParserModel model;
    public NLPPerformance performance = new NLPPerformance(TimeUnit.NANOSECONDS);

    /**
     * The default path is relative to the working directory, so it only resolves when the program
     * runs from a sibling module directory.
     */
    public DependencyParser() {
        this("../001_preprocess/src/main/resources/models/langModel.mco");
    }

    /**
     * A missing file is only reported: modelFile stays null, getModel then throws IOException, and
     * every parse returns null.
     */
    public DependencyParser(String modelFile) {
        System.err.println("Adding annotator dependency");
        File file = new File(modelFile);
        if (file.exists())
            this.modelFile = modelFile;
        else
            System.err.println("model file not found: " + file.getAbsolutePath());
    }

    public static DependencyParser i() {
        if (instance != null)
            return instance;
        else {
            instance = new DependencyParser();
            return instance;
        }
    }

    /**
     * Loading happens once; later calls return the cached model. Without a model file it throws
     * IOException, so parse returns null.
     */
    private ConcurrentMaltParserModel getModel() throws IOException, MaltChainedException {
        if (this.model == null) {
            if (this.modelFile == null)
                throw new IOException("no model file");
            URL maltModelURL = new File(this.modelFile).toURI().toURL();
            this.model = ConcurrentMaltParserService.initializeParserModel(maltModelURL);
        }
        return this.model;
    }

    public ConcurrentDependencyGraph rawParse(List<Token> sentence) {
        // An empty sentence returns null before the model is loaded.
        if (sentence.size() == 0)
            return null;
        // Row i is numbered i + 1 because CoNLL ids start at 1, the tag fills both POS columns,
        // and features are "_". A first token "Wanted" with lemma want and tag VBD becomes 1,
        // Wanted, want, VBD, VBD and _ joined by tabs.
        String[] conll = new String[sentence.size()];
        for (int i = 0; i < sentence.size(); i++) {
            Token token = sentence.get(i);
            String word = token.word();
            String lemma = token.lemma();
            String pos = token.tag();
            conll[i] = String.format("%s\t%s\t%s\t%s\t%s\t%s", i + 1, word, lemma, pos, pos, "_");
        }
        return this.parse(conll);
    }

    public ConcurrentDependencyGraph parse(String[] conllSentence) {
        try {
            return getModel().parse(conllSentence);
        } catch (MaltChainedException e) {
            System.err.println("Error in MaltParser.");
            e.printStackTrace();
        } catch (IOException e) {
            System.err.println("IO Error in Dependency Parser.");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses one sentence per step, in list order; index starts at -1, so the first step parses
     * sentence 0. Past the end, nothing is yielded. An exception in a step is printed and that
     * step yields nothing, while null graphs from rawParse are yielded as they are.
     */
    class YieldParsedSentence extends Yielder<ConcurrentDependencyGraph> {
        private final List<List<Token>> sentences;
        private int index;

        public YieldParsedSentence(List<List<Token>> sentences) {
            this.sentences = sentences;
            this.index = -1;
        }

        protected void yieldNextCore() {
            try {
                index++;
                if (index < sentences.size()) {
                    List<Token> sentence = sentences.get(index);
                    yieldReturn(rawParse(sentence));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void process(List<List<Token>> docTokens) {
        long startTime = System.nanoTime();
        for (List<Token> sentence : docTokens) {
            ConcurrentDependencyGraph graph = rawParse(sentence);
            if (graph != null) {
                // Graph node i + 1 belongs to token i, matching the 1-based ids from rawParse;
                // setDep shifts the ids back to 0-based.
                for (int i = 0; i < sentence.size(); i++) {
                    Token token = sentence.get(i);
                    token.setDep(graph.getDependencyNode(i + 1).toString());
                }
            }
        }
        long endTime = System.nanoTime();
        // The timing covers the whole document, including sentences that produced no graph.
        performance.add(endTime - startTime, ListUtil.getSize(docTokens));
    }
}
