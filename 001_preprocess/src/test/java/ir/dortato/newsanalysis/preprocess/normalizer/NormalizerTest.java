package ir.dortato.newsanalysis.preprocess.normalizer;

import static org.junit.Assert.assertEquals;

import edu.stanford.nlp.ling.CoreAnnotations;
import edu.stanford.nlp.pipeline.Annotation;

import org.junit.Test;

public class NormalizerTest {

    private final Normalizer normalizer = new Normalizer(NormalizerConfig.VALID_CHAR_FILE, NormalizerConfig.CHANGING_CHAR_FILE);

    @Test
    public void mapsArabicFormsAndDigitsAndDropsUnlistedCharacters() {
        // Arabic yeh and kaf, Persian and Arabic-Indic digits; the Greek letter and the emoji are not listed
        assertEquals("کتاب علی: 1395، 42 (ok)!", normalizer.process("كتابα علي: ۱۳۹۵، ٤٢ (ok)!\u263a"));
    }

    @Test
    public void annotateRewritesTheText() {
        Annotation annotation = new Annotation("ملك ۲");
        normalizer.annotate(annotation);
        assertEquals("ملک 2", annotation.get(CoreAnnotations.TextAnnotation.class));
    }
}
