/*
 * Runs the normalizer, tokenizer, stop-word and sentence annotators in one CoreNLP pipeline over a
 * two-sentence Persian text. It checks the words and stop-word flags of each sentence's tokens.
 * The result is read only through SentencesAnnotation, so the Sentencizer has to run last, after
 * the tokens and their flags exist.
 */
package ir.dortato.newsanalysis.preprocess;

import static org.junit.Assert.assertEquals;

import edu.stanford.nlp.pipeline.Annotation;
import edu.stanford.nlp.pipeline.AnnotationPipeline;
import edu.stanford.nlp.util.CoreMap;

import ir.dortato.newsanalysis.preprocess.normalizer.Normalizer;
import ir.dortato.newsanalysis.preprocess.normalizer.NormalizerConfig;
import ir.dortato.newsanalysis.preprocess.sentencizer.Sentencizer;
import ir.dortato.newsanalysis.preprocess.stopword.Stopword;
import ir.dortato.newsanalysis.preprocess.stopword.StopwordConfig;
import ir.dortato.newsanalysis.preprocess.tokenizer.Tokenizer;
import ir.dortato.newsanalysis.preprocess.tokenizer.TokenizerConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PipelineTest {

    @Test
    public void textStagesGiveTokensAndSentences() {
        AnnotationPipeline pipeline = new AnnotationPipeline();
        pipeline.addAnnotator(new Normalizer(NormalizerConfig.VALID_CHAR_FILE, NormalizerConfig.CHANGING_CHAR_FILE));
        pipeline.addAnnotator(new Tokenizer(TokenizerConfig.FINING_REGEX_RULE_FILE, TokenizerConfig.REPLACEMENT_REGEX_RULE_FILE,
                TokenizerConfig.MUT_FILE, TokenizerConfig.FINDING_INFECTION_RULE_FILE));
        // Stopword declares normalize and tokenize as requirements, so it is added after the
        // Normalizer and the Tokenizer.
        pipeline.addAnnotator(new Stopword(StopwordConfig.STOPWORD_FILE));
        pipeline.addAnnotator(new Sentencizer());

        Annotation annotation = new Annotation("شورای امنيت در سال ۱۳۹۵ تشکیل شد. آیا او می داند؟");
        pipeline.annotate(annotation);

        List<String> sentences = new ArrayList<>();
        for (CoreMap sentence : annotation.get(CoreAnnotations.SentencesAnnotation.class)) {
            StringBuilder text = new StringBuilder();
            for (Token token : sentence.get(CoreAnnotations.TokensAnnotation.class))
                text.append(token.stopWord() ? "*" : "").append(token.word()).append('|');
            sentences.add(text.toString());
        }
        // The input's Arabic yeh and Persian digits come back as the Persian letter and 1395, and
        // "شورای امنیت" and "می داند" each stay one token.
        assertEquals(Arrays.asList("شورای امنیت|*در|سال|1395|تشکیل|شد|*.|", "آیا|او|می داند|*؟|"), sentences);
    }
}
