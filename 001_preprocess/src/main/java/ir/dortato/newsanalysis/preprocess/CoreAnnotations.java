package ir.dortato.newsanalysis.preprocess;

import edu.stanford.nlp.ling.CoreAnnotation;
import edu.stanford.nlp.util.CoreMap;
import edu.stanford.nlp.util.ErasureUtils;

import java.util.List;

/**
 * The pipeline's own annotation keys, beside CoreNLP's.
 */
public class CoreAnnotations {

    /**
     * The document's tokens, set by Tokenizer.
     */
    public static class TokensAnnotation implements CoreAnnotation<List<Token>> {
        public Class<List<Token>> getType() {
            return ErasureUtils.uncheckedCast(List.class);
        }
    }

    /**
     * The sentences, each a CoreMap holding its TokensAnnotation, set by Sentencizer.
     */
    public static class SentencesAnnotation implements CoreAnnotation<List<CoreMap>> {
        public Class<List<CoreMap>> getType() {
            return ErasureUtils.uncheckedCast(List.class);
        }
    }

    public static class StopwordAnnotation implements CoreAnnotation<Boolean> {
        public Class<Boolean> getType() {
            return Boolean.class;
        }
    }

    /**
     * True on a text part that a finding rule matched, which later tokenizer stages keep whole.
     */
    public static class FixedToken implements CoreAnnotation<Boolean> {
        public Class<Boolean> getType() {
            return Boolean.class;
        }
    }
}
