/*
 * Scores predicted labels against real ones with precision, recall and F, either overall or for
 * one label. Each add records one token. A pair where both values equal the neuter value is
 * counted in numTokens but not stored, so the three parallel lists hold only tokens where at least
 * one side carries a label. Every score walks these lists by index, which is why add and clear
 * always change all three together.
 */
package ir.dortato.newsanalysis.util.performance;

import java.util.ArrayList;
import java.util.List;

public class PrecisionRecall<T>
{
    /**
     * Value meaning no label; getPrecision leaves it out of the predicted count and getRecall
     * leaves it out of the real count.
     */
    private T            neuterValue;
    private List<String> valueIDs        = new ArrayList<String> ();
    private List<T>      realValues      = new ArrayList<T> ();
    private List<T>      predictedValues = new ArrayList<T> ();
    private int          numTokens       = 0;
    
    
    public PrecisionRecall (T neuterValue)
    {
        this.neuterValue = neuterValue;
    }
    
    
    public void add (String valueID, T realValue, T predictedValue)
    {
        this.numTokens++;
        if (realValue.equals (neuterValue) && predictedValue.equals (neuterValue))
            return;
        valueIDs.add (valueID);
        realValues.add (realValue);
        predictedValues.add (predictedValue);
    }
    
    public void clear ()
    {
        valueIDs.clear ();
        realValues.clear ();
        predictedValues.clear ();
        numTokens = 0;
    }
    
    /**
     * With stored real/predicted pairs A/A, A/O and O/B, where O is neuter, tp is 1 and two
     * predictions are non-neuter, giving 0.5.
     */
    public double getPrecision ()
    {
        int tp = 0;
        int numPred = 0;
        for (int i = 0; i < realValues.size (); i++)
        {
            // A stored matching pair can't be neuter on both sides, so every match counted here is
            // a correct labelled prediction.
            if (predictedValues.get (i).equals (realValues.get (i)))
                tp++;
            if (!predictedValues.get (i).equals (neuterValue))
                numPred++;
        }
        return (double) tp / numPred;
    }
    
    public double getPrecision (T type)
    {
        int tp = 0;
        int numPred = 0;
        for (int i = 0; i < realValues.size (); i++)
        {
            if (predictedValues.get (i).equals (type) && predictedValues.get (i).equals (realValues.get (i)))
                tp++;
            if (predictedValues.get (i).equals (type))
                numPred++;
        }
        return (double) tp / numPred;
    }
    
    public double getRecall ()
    {
        int tp = 0;
        int numReal = 0;
        for (int i = 0; i < realValues.size (); i++)
        {
            if (predictedValues.get (i).equals (realValues.get (i)))
                tp++;
            if (!realValues.get (i).equals (neuterValue))
                numReal++;
        }
        return (double) tp / numReal;
    }
    
    public double getRecall (T type)
    {
        int tp = 0;
        int numReal = 0;
        for (int i = 0; i < realValues.size (); i++)
        {
            if (predictedValues.get (i).equals (type) && predictedValues.get (i).equals (realValues.get (i)))
                tp++;
            if (realValues.get (i).equals (type))
                numReal++;
        }
        return (double) tp / numReal;
    }
    
    public double getF ()
    {
        double p = getPrecision ();
        double r = getRecall ();
        // Harmonic mean of the two scores: p = 0.5 and r = 1.0 give 2*0.5/1.5, about 0.667.
        return 2 * p * r / (p + r);
    }
    
    public double getF (T type)
    {
        double p = getPrecision (type);
        double r = getRecall (type);
        return 2 * p * r / (p + r);
    }
    
    public int getNumTokens ()
    {
        return numTokens;
    }
    
    public List<String> getInvalidPredictions ()
    {
        List<String> invalidPredictions = new ArrayList<String> ();
        for (int i = 0; i < realValues.size (); i++)
        {
            // Each mismatch is reported as its ID, real value and predicted value joined by tabs,
            // in the order the tokens were added.
            if (!predictedValues.get (i).equals (realValues.get (i)))
                invalidPredictions.add (
                        valueIDs.get (i) + "\t" + realValues.get (i) + "\t" + predictedValues.get (i));
        }
        return invalidPredictions;
    }
    
}
