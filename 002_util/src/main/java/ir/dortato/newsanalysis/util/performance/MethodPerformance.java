/*
 * Accumulates elapsed times and a call count for a repeated operation, and reports the total and
 * the per-call average in any unit from nanoseconds to hours. Callers pass each measurement to add
 * in the unit fixed at construction, since nothing converts it on the way in; the getters convert
 * only when read. reset zeroes both counters so one instance can measure successive runs.
 */
package ir.dortato.newsanalysis.util.performance;

import java.util.concurrent.TimeUnit;

public class MethodPerformance
{
    private long         processTime = 0;
    /**
     * Unit in which processTime is stored; every value passed to add must already be in this unit.
     */
    private TimeUnit     timeUnit;
    private long         numCalls    = 0;
    
    
    public MethodPerformance (TimeUnit timeUnit)
    {
        this.timeUnit = timeUnit;
    }
    
    /**
     * Converts the stored sum with TimeUnit.convert, which truncates toward zero, so 2500 stored
     * as MILLISECONDS and read in SECONDS gives 2. Units beyond HOURS, such as DAYS, match no
     * branch and return -1.
     */
    public long getTotalProcessTime (TimeUnit timeUnit)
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
    
    /**
     * Divides in the stored unit before converting, so truncation comes first. For example, 10 ms
     * over 3 calls gives 3 ms, which reads as 3000 microseconds rather than 3333. With no calls
     * it returns 0.
     */
    public long getAverageProcessTime (TimeUnit timeUnit)
    {
        if (this.numCalls == 0)
            return 0;
        if (timeUnit == TimeUnit.NANOSECONDS)
            return TimeUnit.NANOSECONDS.convert (this.processTime/this.numCalls, this.timeUnit);
        if (timeUnit == TimeUnit.MICROSECONDS)
            return TimeUnit.MICROSECONDS.convert (this.processTime/this.numCalls, this.timeUnit);
        if (timeUnit == TimeUnit.MILLISECONDS)
            return TimeUnit.MILLISECONDS.convert (this.processTime/this.numCalls, this.timeUnit);
        if (timeUnit == TimeUnit.SECONDS)
            return TimeUnit.SECONDS.convert (this.processTime/this.numCalls, this.timeUnit);
        if (timeUnit == TimeUnit.MINUTES)
            return TimeUnit.MINUTES.convert (this.processTime/this.numCalls, this.timeUnit);
        if (timeUnit == TimeUnit.HOURS)
            return TimeUnit.HOURS.convert (this.processTime/this.numCalls, this.timeUnit);
        return -1;
    }

    public long getNumCalls ()
    {
        return numCalls;
    }

    /**
     * Each call counts once whatever its elapsed value, so a zero-time call still lowers the
     * average.
     */
    public void add (long elapsedTime)
    {
        this.processTime += elapsedTime;
        this.numCalls++;
    }

    public void reset ()
    {
        this.processTime = 0;
        this.numCalls = 0;
    }
    
}
