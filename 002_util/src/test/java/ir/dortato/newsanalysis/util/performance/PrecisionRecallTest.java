/*
 * Scores items given as an id, a gold label and a predicted label, with "O" as the neuter label,
 * both overall and per label.
 */
package ir.dortato.newsanalysis.util.performance;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class PrecisionRecallTest
{
    
    @Test
    public void scoresPredictionsOverallAndPerLabel ()
    {
        PrecisionRecall<String> pr = new PrecisionRecall<String> ("O");
        pr.add ("1", "A", "A");
        pr.add ("2", "B", "O");
        pr.add ("3", "O", "C");
        pr.add ("4", "O", "O");
        
        // Precision counts predicted non-O labels, A right and C wrong, for 1/2. Recall counts
        // gold non-O labels, A found and B missed, for 1/2.
        assertEquals (0.5, pr.getPrecision (), 1e-9);
        assertEquals (0.5, pr.getRecall (), 1e-9);
        assertEquals (0.5, pr.getF (), 1e-9);
        assertEquals (1.0, pr.getPrecision ("A"), 1e-9);
        assertEquals (0.0, pr.getRecall ("B"), 1e-9);
        assertEquals (1.0, pr.getF ("A"), 1e-9);
        assertEquals (4, pr.getNumTokens ());
        // the both-neuter pair 4 is not stored, so it is no invalid prediction
        assertEquals (Arrays.asList ("2\tB\tO", "3\tO\tC"), pr.getInvalidPredictions ());
    }
    
}
