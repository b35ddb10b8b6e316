/*
 * Accumulates processing time and a token count to report throughput in tokens per second. add
 * takes a time in the unit chosen at construction together with the number of tokens handled in
 * that span. getProcessTime converts the stored total only when read, and reset clears both sums.
 */
package ir.dortato.newsanalysis.util.performance;

import java.util.concurrent.TimeUnit;

public class NLPPerformance
{
    private long         processTime     = 0;
    private long         processedTokens = 0;
    private TimeUnit     timeUnit;
    /**
     * Number of stored units in one second, set in the constructor for seconds through
     * nanoseconds; for any other unit it keeps its default of 0.
     */
    private double       unitsPerSecond;
    
    
    public NLPPerformance (TimeUnit timeUnit)
    {
        this.timeUnit = timeUnit;
        if (timeUnit == TimeUnit.SECONDS)
            unitsPerSecond = 1;
        else if (timeUnit == TimeUnit.MILLISECONDS)
            unitsPerSecond = 1000;
        else if (timeUnit == TimeUnit.MICROSECONDS)
            unitsPerSecond = 1000000;
        else if (timeUnit == TimeUnit.NANOSECONDS)
            unitsPerSecond = 1000000000;
    }
    
    public long getProcessTime (TimeUnit timeUnit)
    {
        if (timeUnit == TimeUnit.NANOSECONDS)
            return TimeUnit.NANOSECONDS.convert (this.processTime, this.timeUnit);
        if (timeUnit == TimeUnit.MICROSECONDS)
            return TimeUnit.MICROSECONDS.convert (this.processTime, this.timeUnit);
        if (timeUnit == TimeUnit.MILLISECONDS)
            return TimeUnit.MILLISECONDS.convert (this.processTime, this.timeUnit);
        if (timeUnit == TimeUnit.SECONDS)
            return TimeUnit.SECONDS.convert (this.processTime, this.timeUnit);
        if (timeUnit == TimeUnit.MINUTES)
            return TimeUnit.MINUTES.convert (this.processTime, this.timeUnit);
        if (timeUnit == TimeUnit.HOURS)
            return TimeUnit.HOURS.convert (this.processTime, this.timeUnit);
        return -1;
    }

    public long getProcessedTokens ()
    {
        return processedTokens;
    }

    public void add (long elapsedTime, long numTokens)
    {
        this.processTime += elapsedTime;
        this.processedTokens += numTokens;
    }

    public long getProcessedTokensPerSecond ()
    {
        // Divides units per second by the total time, then scales by the token count: 1500 tokens
        // over 3000 ms gives 1000/3000*1500 = 500, truncated to a long.
        return (long)(this.unitsPerSecond/this.processTime*this.processedTokens);
    }
    
    public void reset ()
    {
        this.processTime = 0;
        this.processedTokens = 0;
    }
    
}
