/*
 * Checks StringUtil's tests for number words, digit strings and superlative adjectives.
 */
package ir.dortato.newsanalysis.util.string;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilTest
{
    
    @Test
    public void recognisesNumberWordsAndDigitStrings ()
    {
        assertTrue (StringUtil.isNumeric ("بیست"));
        assertTrue (StringUtil.isNumeric ("سوم"));
        assertTrue (StringUtil.isNumeric ("سومین"));
        assertTrue (StringUtil.isNumeric ("1395"));
        assertFalse (StringUtil.isNumeric ("کتاب"));
        // isDigitNumber rejects a decimal point, Persian digits and the empty string.
        assertFalse (StringUtil.isDigitNumber ("12.5"));
        assertFalse (StringUtil.isDigitNumber ("۱۳۹۵"));
        assertFalse (StringUtil.isDigitNumber (""));
    }
    
    @Test
    public void recognisesSuperlativeAdjectivesWhateverTheirSpacing ()
    {
        // The ending ترین is found when joined to the word, after a space or after a zero-width
        // non-joiner, while the bare adjective fails.
        assertTrue (StringUtil.isSupAdj ("بزرگترین"));
        assertTrue (StringUtil.isSupAdj ("بزرگ ترین"));
        assertTrue (StringUtil.isSupAdj ("بزرگ\u200cترین"));
        assertTrue (StringUtil.isSupAdj ("مهمترین"));
        assertFalse (StringUtil.isSupAdj ("بزرگ"));
    }
    
}
