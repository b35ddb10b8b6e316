/*
 * Tests Inflection.joinVerbElements, which merges verb groups into single tokens and gives each
 * verb a tense code and a stem. It also tests getTenseName, which turns a code or a person and
 * number feature into Persian words. Tokens are built with TokenizerTest's helper.
 */
package ir.dortato.newsanalysis.preprocess.tokenizer;

import static ir.dortato.newsanalysis.preprocess.tokenizer.TokenizerTest.token;
import static ir.dortato.newsanalysis.preprocess.tokenizer.TokenizerTest.words;
import static org.junit.Assert.assertEquals;

import ir.dortato.newsanalysis.preprocess.Token;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class InflectionTest {

    @Test
    public void joinVerbElementsCodesLoneVerbsAndMergesCompounds() {
        // A lone verb, a participle with an auxiliary and a future form with خواستن, each set
        // apart by a CONJ token.
        List<Token> tokens = new ArrayList<>(Arrays.asList(
                token("می\u200cروم", "رفتن", "V"), token("و", "و", "CONJ"),
                token("رفته", "رفتن", "V"), token("بودم", "بودن", "V"), token("و", "و", "CONJ"),
                token("خواهیم", "خواستن", "V"), token("رفت", "رفتن", "V")));

        // The list is changed in place: the parts of a group are joined with a zero-width
        // non-joiner, and the extra tokens are removed, so 7 tokens become 5.
        new Inflection().joinVerbElements(tokens);

        assertEquals(Arrays.asList("می\u200cروم", "و", "رفته\u200cبودم", "و", "خواهیم\u200cرفت"), words(tokens));
        // The fields run from voice through tense, number and person to P or N, and the stem holds
        // two forms split by "#".
        assertEquals("G_H_Na_SING_1_P", tokens.get(0).getTense());
        assertEquals("رفت#رو", tokens.get(0).getStem());
        assertEquals("G_G_P_SING_1_P", tokens.get(2).getTense());
        // The merged participle group keeps the lemma of the main verb.
        assertEquals("رفتن", tokens.get(2).lemma());
        assertEquals("G_Ay_S_PLUR_1_P", tokens.get(4).getTense());
        // The future form takes its stem pair from رفت, not from خواهیم.
        assertEquals("رفت#رو", tokens.get(4).getStem());
    }

    @Test
    public void joinVerbElementsCodesNegativePassiveAndProgressiveForms() {
        List<Token> tokens = new ArrayList<>(Arrays.asList(
                token("دارم", "داشتن", "V"), token("می\u200cنویسم", "نوشتن", "V"), token("و", "و", "CONJ"),
                token("دارد", "داشتن", "V"), token("خریده", "خریدن", "V"), token("می\u200cشود", "شدن", "V"),
                token("و", "و", "CONJ"), token("خریده", "خریدن", "V"), token("نشدند", "شدن", "V"),
                token("و", "و", "CONJ"), token("خریده", "خریدن", "V"), token("نشود", "شدن", "V"),
                token("و", "و", "CONJ"), token("نخریدیم", "خریدن", "V")));

        new Inflection().joinVerbElements(tokens);

        // دارم and دارد join the verb after them, a participle joins the following شدن form
        // whether negated or not, and the negated single verb نخریدیم stays alone.
        assertEquals(Arrays.asList("دارم\u200cمی\u200cنویسم", "و", "دارد\u200cخریده\u200cمی\u200cشود", "و",
                "خریده\u200cنشدند", "و", "خریده\u200cنشود", "و", "نخریدیم"), words(tokens));
        assertEquals("G_H_Es_SING_1_P", tokens.get(0).getTense());
        assertEquals("MG_H_Es_SING_3_P", tokens.get(2).getTense());
        // MG marks the passive form and the final N marks the negation in نشدند.
        assertEquals("MG_G_S_PLUR_3_N", tokens.get(4).getTense());
        assertEquals("MG_H_S_SING_3_N", tokens.get(6).getTense());
        assertEquals("G_G_S_PLUR_1_N", tokens.get(8).getTense());
    }

    @Test
    public void getTenseNameReadsACodeAndAFeature() {
        // MG_G_S_SING_3_P reads as passive, simple past, third person singular, positive, a
        // feature gives only person and number, and null gives "_".
        assertEquals("فعل گزارشی مجهول،زمان گذشته ساده، سوم شخص  مفرد، مثبت.", Inflection.getTenseName("MG_G_S_SING_3_P"));
        assertEquals("دوم شخص جمع", Inflection.getTenseName("person=2|number=PLUR"));
        assertEquals("_", Inflection.getTenseName(null));
    }
}
