/*
 * Command-line example that joins its arguments into one text, runs five annotators over it in a
 * CoreNLP pipeline and prints each sentence's tokens. The annotators normalize, tokenize, flag
 * stop words, lemmatize and split sentences. Output goes through a UTF-8 stream, so Persian text
 * prints the same whatever the platform's encoding. Empty sentences are skipped and take no
 * number.
 */
package ir.dortato.newsanalysis.example;

import edu.stanford.nlp.pipeline.Annotation;
import edu.stanford.nlp.pipeline.AnnotationPipeline;
import edu.stanford.nlp.util.CoreMap;

import ir.dortato.newsanalysis.preprocess.CoreAnnotations;
import ir.dortato.newsanalysis.preprocess.Token;
import ir.dortato.newsanalysis.preprocess.lemmarizer.Lemmatizer;
import ir.dortato.newsanalysis.preprocess.lemmarizer.LemmatizerConfig;
import ir.dortato.newsanalysis.preprocess.normalizer.Normalizer;
import ir.dortato.newsanalysis.preprocess.normalizer.NormalizerConfig;
import ir.dortato.newsanalysis.preprocess.sentencizer.Sentencizer;
import ir.dortato.newsanalysis.preprocess.stopword.Stopword;
import ir.dortato.newsanalysis.preprocess.stopword.StopwordConfig;
import ir.dortato.newsanalysis.preprocess.tokenizer.Tokenizer;
import ir.dortato.newsanalysis.preprocess.tokenizer.TokenizerConfig;

import java.io.PrintStream;
import java.io.UnsupportedEncodingException;

/**
 * Runs the text stages on the text given as arguments and prints each sentence's tokens with
 * their lemma and stop-word flag.
 */
public class PreprocessExample {

    public static void main(String[] args) throws UnsupportedEncodingException {
        // Autoflush is on, so each line shows as it is printed, and the charset name is why main
        // declares UnsupportedEncodingException.
        PrintStream out = new PrintStream(System.out, true, "UTF-8");
        // With no arguments, only the usage line is printed.
        if (args.length == 0) {
            out.println("usage: PreprocessExample <Persian text>");
            return;
        }
        AnnotationPipeline pipeline = new AnnotationPipeline();
        pipeline.addAnnotator(new Normalizer(NormalizerConfig.VALID_CHAR_FILE, NormalizerConfig.CHANGING_CHAR_FILE));
        pipeline.addAnnotator(new Tokenizer(TokenizerConfig.FINING_REGEX_RULE_FILE, TokenizerConfig.REPLACEMENT_REGEX_RULE_FILE,
                TokenizerConfig.MUT_FILE, TokenizerConfig.FINDING_INFECTION_RULE_FILE));
        // Stopword requires normalize and tokenize, so it comes after them, and the Sentencizer is
        // added last so it groups the finished tokens.
        pipeline.addAnnotator(new Stopword(StopwordConfig.STOPWORD_FILE));
        pipeline.addAnnotator(new Lemmatizer(LemmatizerConfig.WORD_AND_LEMMAS_FILE, LemmatizerConfig.SIMPLE_WORD_AND_TAG_FILE,
                LemmatizerConfig.LEMMATIZING_RULES_FILE, LemmatizerConfig.PLURARL_NOUN_EX_FILE, LemmatizerConfig.VERB_STEM_FILE,
                LemmatizerConfig.VERB_LEMMA_INFINITIVE));
        pipeline.addAnnotator(new Sentencizer());

        // The arguments are joined with single spaces, so the text may be passed as one quoted
        // argument or word by word.
        Annotation annotation = new Annotation(String.join(" ", args));
        pipeline.annotate(annotation);

        int number = 0;
        for (CoreMap sentence : annotation.get(CoreAnnotations.SentencesAnnotation.class)) {
            // The Sentencizer can produce empty sentences at line breaks, and skipping them keeps
            // the numbering to printed sentences.
            if (sentence.get(CoreAnnotations.TokensAnnotation.class).isEmpty())
                continue;
            // The pre-increment makes numbering start at 1.
            out.println("sentence " + ++number + ":");
            for (Token token : sentence.get(CoreAnnotations.TokensAnnotation.class))
                out.println("  " + token.word() + "\tlemma=" + token.lemma() + "\tstopword=" + token.stopWord());
        }
    }
}
