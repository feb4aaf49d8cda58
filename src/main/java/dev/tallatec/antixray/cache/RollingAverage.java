/*
 * Fixed-size buffer of long samples whose mean is scaled by one millionth.
 */
package dev.tallatec.antixray.cache;

public class RollingAverage {

    private final long[] values;

    public RollingAverage(int size) {
        this.values = new long[size];
    }

    // The index wraps around, so the oldest slot is overwritten
    void set(int index, long value) {
        this.values[index % this.values.length] = value;
    }

    public long[] getValues() {
        return this.values.clone();
    }

    public double average() {
        long sum = 0;

        for (long v : this.values) {
            sum += v;
        }

        // Divides by the full length, so unset zero slots count; for example, four slots of
        // 2,000,000 give 2.0.
        return (((double) sum) / (double) this.values.length) * 1.0E-6D;
    }

}
