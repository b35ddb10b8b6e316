/*
 * Checks MethodPerformance and NLPPerformance. Both record times in the unit given at construction
 * and read totals, averages and rates back in other units.
 */
package ir.dortato.newsanalysis.util.performance;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class PerformanceTest
{
    
    @Test
    public void methodPerformanceReadsTotalsAndAveragesInAnotherUnit ()
    {
        MethodPerformance performance = new MethodPerformance (TimeUnit.MILLISECONDS);
        // Three calls add up to 1500 ms.
        performance.add (1500);
        performance.add (0);
        performance.add (0);
        
        // Converting to a coarser unit truncates, so 1500 ms gives 1 second, and the average is
        // 1500 / 3 = 500 ms, or 500000 µs.
        assertEquals (1, performance.getTotalProcessTime (TimeUnit.SECONDS));
        assertEquals (1500000, performance.getTotalProcessTime (TimeUnit.MICROSECONDS));
        assertEquals (500000, performance.getAverageProcessTime (TimeUnit.MICROSECONDS));
        assertEquals (3, performance.getNumCalls ());
        // Asking for DAYS gives -1 for both the total and the average.
        assertEquals (-1, performance.getTotalProcessTime (TimeUnit.DAYS));
        assertEquals (-1, performance.getAverageProcessTime (TimeUnit.DAYS));
    }
    
    @Test
    public void nlpPerformanceGivesTokensPerSecond ()
    {
        NLPPerformance performance = new NLPPerformance (TimeUnit.MILLISECONDS);
        performance.add (1500, 300);
        performance.add (500, 200);
        
        // 500 tokens in 1500 + 500 = 2000 ms gives 250 tokens per second.
        assertEquals (250, performance.getProcessedTokensPerSecond ());
        assertEquals (500, performance.getProcessedTokens ());
        // 2000 ms is 2 seconds, and DAYS again gives -1.
        assertEquals (2, performance.getProcessTime (TimeUnit.SECONDS));
        assertEquals (-1, performance.getProcessTime (TimeUnit.DAYS));
    }
    
}
