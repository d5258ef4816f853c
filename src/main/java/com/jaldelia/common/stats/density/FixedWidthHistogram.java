/*
 * Streaming histogram with equal-width buckets kept sparsely in a hash map from bucket index to
 * count, so only occupied buckets take memory. Points are added one at a time while exact min and
 * max are tracked; the data constructor derives the width from the sample before adding it.
 */
package com.jaldelia.common.stats.density;

import com.jaldelia.common.misc.Require;
import com.jaldelia.common.misc.Vec;

import gnu.trove.map.hash.TLongLongHashMap;

import java.io.PrintStream;

import org.jetbrains.annotations.NotNull;

public final class FixedWidthHistogram extends StreamingHistogram {
    /**
     * exact minimum
     */
    private double min = Double.POSITIVE_INFINITY;

    /**
     * exact maximum
     */
    private double max = Double.NEGATIVE_INFINITY;


    /**
     * Key is round(x / bucketWidth); with width 2, x = 3 maps to bucket 2 and x = 2.9 to bucket 1.
     */
    private final TLongLongHashMap intervalCounts = new TLongLongHashMap();

    private final double bucketWidth;

    private long totalCount;

    public FixedWidthHistogram(
        double bandwidth,
        @NotNull double[] data)
    {
        // The width is the range over count^(1 - bandwidth), via AbstractDensity.bucketWidth, so
        // bandwidth must lie in [0, 1].
        this(calcBucketWidth(bandwidth, data));

        for (double x : data) {
            add(x);
        }
    }

    public void dumpLoocvs(@NotNull PrintStream out) {
        out.println("LOOCV Log-likelihood : " + loocvLogLikelihood());
    }

    private static double calcBucketWidth(double bandwidth, @NotNull double[] data) {
        return AbstractDensity.bucketWidth(bandwidth, Vec.min(data), Vec.max(data), data.length);
    }

    public FixedWidthHistogram(double bucketWidth) {
        Require.gt(bucketWidth, "bucket width", 0.0);
        this.bucketWidth = bucketWidth;
    }

    /**
     * Leave-one-out cross-validated log-likelihood of the added points.
     */
    private double loocvLogLikelihood() {
        double ll = 0;
        double w = bucketWidth;
        double W = getMax() - getMin();
        // w/W acts as a prior share spread over the range, so a lone point in its bucket scores (0
        // + w/W)/(wN) rather than 0.
        double fraction = w / W;

        long N = getTotalCount();
        double wN = w * N;

        // if x is in [a, b] then the log likelihood
        // n log( (n - 1 + w/W) / (w * N) )

        for (long n : intervalCounts.values()) {
            double p = (n - 1 + fraction) / wN;
            // All n points of a bucket share one left-out density; with w = 1, W = 10, N = 5 and n
            // = 2, each gets 1.1/5 = 0.22.
            ll += n * Math.log(p);
        }

        return ll;
    }

    @Override
    public long getIntervalCount(double x) {
        return intervalCounts.get(interval(x));
    }

    @Override
    public long getTotalCount() {
        return totalCount;
    }

    @Override
    public long getTotalIntervals() {
        // Counts every bucket from the lowest to the highest occupied index, empty ones included.
        return interval(getMax()) - interval(getMin()) + 1;
    }

    public void add(double x) {
        if (x < min) {
            min = x;
        }
        if (x > max) {
            max = x;
        }

        long interval = interval(x);
        intervalCounts.adjustOrPutValue(interval, 1, 1);
        totalCount += 1;
    }

    private long interval(double x) {
        return Math.round(x / bucketWidth);
    }

    @Override
    public double getMin() {
        return min;
    }

    @Override
    public double getMax() {
        return max;
    }
}
