package com.jaldelia.common.stats.density;

import com.jaldelia.common.misc.Vec;

import org.jetbrains.annotations.NotNull;

/**
 * Histogram with equal-width buckets between the sample minimum and maximum.
 */
public class StandardHistogram extends AbstractDensity {
    final double min;
    final double max;
    @NotNull
    final int[] intervalCounts;
    final double divisor;

    @NotNull
    public static StandardHistogram of(double... xs) {
        return ofBandwidth(0.5, xs);
    }

    /**
     * @param bandwidthPower [0..1] where 1 means smooth, and 0 means jagged
     * @param xs samples
     */
    @NotNull
    public static StandardHistogram ofBandwidth(double bandwidthPower, @NotNull double... xs) {
        return new StandardHistogram(bandwidth(xs, 1 - bandwidthPower), xs);
    }

    public StandardHistogram(int nBuckets, @NotNull double... xs) {
        intervalCounts = new int[nBuckets];

        min = Vec.min(xs);
        max = Vec.max(xs);

        // A zero span would make interval() divide by zero.
        if (max <= min) throw new IllegalArgumentException("must have max(xs) > min(xs)");

        for (double x : xs) {
            int interval = interval(x);
            intervalCounts[interval]++;
        }

        // Dividing by sample count times bucket width makes the bars integrate to 1. For example,
        // 10 samples, a span of 4 and 2 buckets give a divisor of 20.
        divisor = 1.0 * xs.length * (max - min) / nBuckets;
    }

    private int interval(double x) {
        final int n = intervalCounts.length;
        final int i = (int) ((x - min) / (max - min) * n);
        // x == max maps to n, so it is clamped into the last bucket. Without this the maximum
        // sample would index past the array.
        return i >= n ? n - 1 : i;
    }

    @Override
    public double y(double x) {
        if (x < min || x > max) return 0;

        int interval = interval(x);

        return intervalCounts[interval] / divisor;
    }

    @Override
    public double getMax() {
        return max;
    }

    @Override
    public double getMin() {
        return min;
    }
}
