/*
 * Checks how Token reads a CoNLL dependency row, copies another token, joins coreference marks and
 * defaults its semantic category.
 */
package ir.dortato.newsanalysis.preprocess;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TokenTest {

    @Test
    public void setDepReadsACoNLLRowZeroBased() {
        Token token = new Token();
        // The row's id and head columns are 1-based and are read minus one, so id 1 gives index 0
        // and head 9 gives parent 8.
        token.setDep("1\tWanted\twant\tVBD\tVBD\t_\t9\tREADYOBJ\t_");
        assertEquals(0, token.dep.index);
        assertEquals(8, token.getParent());
        assertEquals("READYOBJ", token.getDepRel());
        assertEquals("want", token.dep.lemma);

        // Head 0, the root, becomes -1 under the same shift, and a row with a tenth column is read
        // as well.
        token.setDep("2\tran\trun\tV\tV\t_\t0\tROOT\t_\t_");
        assertEquals(-1, token.getParent());
    }

    @Test
    public void copyingConstructorCopiesTheParseDeeply() {
        Token token = new Token();
        token.setDep("3\tکتاب\tکتاب\tN\tN\t_\t5\tOBJ\t_\t_");
        // Changing the copy's parent and relation leaves the original's 4 and OBJ, so the copy
        // holds its own parse object.
        Token copy = new Token(token);
        copy.dep.parent = 0;
        copy.dep.depRel = "SBJ";
        assertEquals(4, token.getParent());
        assertEquals("OBJ", token.getDepRel());
        assertEquals(token.getDepString(), copy.getDepString());
    }

    @Test
    public void setCorefJoinsMarks() {
        Token token = new Token();
        token.setCoref("(2");
        token.setCoref("(7");
        // An opening mark is joined to the earlier ones with a bar, while the closing ")" is
        // appended straight to the last one, giving "(2|(7)".
        token.setCoref(")");
        assertEquals("(2|(7)", token.getCoref());
    }

    @Test
    public void setSemanticCategoryTurnsMissingIntoObj() {
        Token token = new Token();
        // Both null and the text "not found" read back as OBJ, and any other value is kept as
        // given.
        token.setSemanticCategory(null);
        assertEquals("OBJ", token.getSemanticCategory());
        token.setSemanticCategory("not found");
        assertEquals("OBJ", token.getSemanticCategory());
        token.setSemanticCategory("PER");
        assertEquals("PER", token.getSemanticCategory());
    }
}
