package com.jaldelia.common.stats.density;

import com.jaldelia.common.misc.Require;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

/**
 * Streaming histogram with at most maxBuckets equal buckets. When a point falls outside, the
 * interval doubles and buckets merge in pairs.
 */
public class FixedBinCountHistogram extends StreamingHistogram {
    /**
     * exact minimum
     */
    private double min = Double.POSITIVE_INFINITY;

    /**
     * exact maximum
     */
    private double max = Double.NEGATIVE_INFINITY;

    /**
     * interval minimum
     */
    private double intervalMin = Double.POSITIVE_INFINITY;
    /**
     * interval maximum
     */
    private double intervalMax = Double.NEGATIVE_INFINITY;

    private final int maxBuckets;

    @NotNull
    private long[] intervalCounts = new long[1];
    private long count;

    public FixedBinCountHistogram(int maxBuckets) {
        this.maxBuckets = maxBuckets;
    }

    @Override
    public double getMin() {
        return min;
    }

    public void add(double x) {
        Require.finite(x);

        count += 1;

        if (min == Double.POSITIVE_INFINITY) {
            min = x;
            max = x;
            intervalMin = x;
            intervalMax = x;
            intervalCounts[0] += 1;
        } else if (min == max) {
            // all points so far share a single value
            if (x == min) {
                intervalCounts[0] += 1;
            } else if (x > max) {
                // The second distinct value fixes the interval [min, x]. The old point goes in the
                // first bucket and the new one in the last.
                intervalMax = x;

                long[] newBuckets = new long[maxBuckets];
                // copy the old point: [m, m]
                newBuckets[0] = intervalCounts[0];
                // put the new point: [x, x]
                newBuckets[maxBuckets - 1] = 1;
                intervalCounts = newBuckets;
            } else if (x < min) {
                // Mirror case: the interval becomes [x, min], with the old point in the last
                // bucket.
                intervalMin = x;

                long[] newBuckets = new long[maxBuckets];
                // copy the old point: [m, m]
                newBuckets[maxBuckets - 1] = intervalCounts[0];
                // put the new point: [x, x]
                newBuckets[0] = 1;
                intervalCounts = newBuckets;
            }
        } else {
            while (x > intervalMax) {
                // extend interval to the right, combine buckets in pairs
                intervalMax += intervalMax - intervalMin;
                long[] newBuckets = new long[maxBuckets];
                for (int i = 0; i < intervalCounts.length; i++) {
                    newBuckets[i >> 1] += intervalCounts[i];
                }
                intervalCounts = newBuckets;
            }
            while (x < intervalMin) {
                // extend interval to the left, combine buckets in pairs
                intervalMin -= intervalMax - intervalMin;
                long[] newBuckets = new long[maxBuckets];
                int n = intervalCounts.length - 1;
                for (int i = 0; i < intervalCounts.length; i++) {
                    // Mirror fold: buckets pack toward the high end and the lower half empties.
                    newBuckets[n - (i >> 1)] += intervalCounts[n - i];
                }
                intervalCounts = newBuckets;
            }
            int i = interval(x);
            intervalCounts[i] += 1;
        }

        // The exact min and max are updated after bucketing; the interval ends can lie beyond them
        // after doubling.
        if (x < min) {
            min = x;
        } else if (x > max) {
            max = x;
        }
    }

    /**
     * Converts a float value to a bucket index.
     * Both x and intervalMin and intervalMax are finite, so no overflows or underflows
     * may occur here.
     *
     * @param x Input value in bucket lookup
     */
    private int interval(double x) {
        int n = intervalCounts.length;
        // Index is the position within the interval times the bucket count. x == intervalMax gives
        // n, which is clamped to the last bucket.
        int i = (int)((x - intervalMin) / (intervalMax - intervalMin) * n);
        return i == n ? n - 1 : i;
    }

    private double intervalMid(int i) {
        int n = intervalCounts.length;
        return intervalMin + (intervalMax - intervalMin) / n * (i + 0.5);
    }

    @Override
    public double getMax() {
        return max;
    }

    @NotNull
    public long[] getBucketCounts() {
        return Arrays.copyOf(intervalCounts, intervalCounts.length);
    }

    public double density(double x) {
        // Zero outside the exact observed range.
        if (x < min || x > max) {
            return 0;
        }
        else {
            double divisor = count * (intervalMax - intervalMin) / intervalCounts.length;
            int interval = interval(x);
            return intervalCounts[interval] / divisor;
        }
    }

    @Override
    public long getIntervalCount(double x) {
        int interval = interval(x);
        // x outside the interval can map past either end; such points count as 0.
        if (interval >= 0 && interval < intervalCounts.length) {
            return intervalCounts[interval];
        }
        else {
            return 0;
        }
    }

    @Override
    public long getTotalCount() {
        return count;
    }

    @Override
    public long getTotalIntervals() {
        return intervalCounts.length;
    }
}
