package dev.tallatec.antixray.cache;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Time-weighted rolling average of TPS over a fixed number of samples.
 */
public class TpsTracker
{
    /**
     * Each slot's tps is weighted by its time in nanoseconds, so longer samples count for more in
     * the average.
     */
    private static final long NANOS_PER_SECOND = 1_000_000_000L;
    public static final int MAX_TPS = 20;

    private final int size;
    private final BigDecimal[] tpsValues;
    private long totalTime;

    private int index = 0;
    private final long[] timeValues;

    private BigDecimal weightedSum;

    public TpsTracker(int size)
    {
        this.size = size;
        // Every slot starts at full TPS over one second
        this.totalTime = size * NANOS_PER_SECOND;
        // Must stay equal to the sum of tpsValues[i] * timeValues[i]; add() updates it
        // incrementally on that basis.
        this.weightedSum = toDecimal(MAX_TPS).multiply(toDecimal(NANOS_PER_SECOND)).multiply(toDecimal(size));
        tpsValues = new BigDecimal[size];
        timeValues = new long[size];
        for ( int i = 0; i < size; i++ )
        {
            tpsValues[i] = toDecimal( MAX_TPS );
            timeValues[i] = NANOS_PER_SECOND;
        }
    }

    private static BigDecimal toDecimal(long value)
    {
        return new BigDecimal( value );
    }

    public void add(BigDecimal tps, long time)
    {
        // Subtract old value from total
        totalTime -= timeValues[index];
        // The evicted slot is removed before being overwritten, which keeps both running totals
        // exact.
        weightedSum = weightedSum.subtract( tpsValues[index].multiply( toDecimal( timeValues[index] ) ) );
        // Replace old time/tps with new one
        tpsValues[index] = tps;
        timeValues[index] = time;
        // Add things back
        totalTime += time;
        weightedSum = weightedSum.add( tps.multiply( toDecimal( time ) ) );
        // Increment index
        index++;
        // Reset index if we are at the end
        index = ( index == size ) ? 0 : index;
    }

    public double getTps()
    {
        // Weighted mean: with size 2 at the start, add(10, 1e9) gives (20e9 + 10e9) / 2e9 = 15.
        // Throws ArithmeticException if totalTime is zero.
        return weightedSum.divide( toDecimal( totalTime ), 30, RoundingMode.HALF_UP ).doubleValue();
    }
}
