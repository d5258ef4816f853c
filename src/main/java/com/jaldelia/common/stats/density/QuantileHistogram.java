package com.jaldelia.common.stats.density;

import com.jaldelia.common.misc.Require;
import com.jaldelia.common.misc.Vec;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

/**
 * Histogram whose buckets each hold the same share of the samples. Narrow buckets therefore mean
 * dense data and give tall bars.
 */
public class QuantileHistogram extends AbstractDensity {
    @NotNull
    private final double[] boundaries;

    public QuantileHistogram(@NotNull double[] xs) {
        this(0.6, xs);
    }

    public QuantileHistogram(double bandwidthPower, @NotNull double[] xs) {
        this(bandwidth(1, xs.length, 1 - bandwidthPower), xs);
    }

    /**
     * @param nBuckets the number of buckets. They will have equal population.
     * @param xs values to calculate the quantiles
     */
    public QuantileHistogram(int nBuckets, @NotNull double... xs) {
        Require.gt(xs.length, "number of data points", 1);

        // There are nBuckets + 1 quantile levels from 0 to 1. For example, 4 buckets give levels
        // 0, .25, .5, .75 and 1.
        final double[] qs = Vec.createRange(0, 1, nBuckets + 1);
        boundaries = Vec.quantiles(qs, xs);

        // the last boundary is set to the exact maximum of the data
        boundaries[boundaries.length - 1] = Vec.max(xs);
    }

    @Override
    public double getMin() {
        return boundaries[0];
    }

    @Override
    public double getMax() {
        return boundaries[boundaries.length - 1];
    }

    @Override
    public double y(double x) {
        final int i = Arrays.binarySearch(boundaries, x);
        // binarySearch returns -1 below the first boundary and -(length) - 1 above the last
        // boundary. Both are outside the support.
        if (i == -1 || i == -boundaries.length - 1) return 0;

        final int nBuckets = boundaries.length - 1;
        final int j;
        // For a miss, the bucket is the insertion point minus one. For example, boundaries [0, 1,
        // 3] with x = 2 give i = -3 and j = 1. An exact hit on the last boundary falls into the
        // last bucket.
        if (i < 0) j = -i - 2;
        else
            //noinspection ConstantConditions
            j = i == nBuckets ? nBuckets - 1 : i;

        // Each bucket carries 1 / nBuckets of the mass, spread over its width. For example, a
        // width of 2 with 4 buckets gives 0.125.
        return 1.0 / ((boundaries[j + 1] - boundaries[j]) * nBuckets);
    }
}
