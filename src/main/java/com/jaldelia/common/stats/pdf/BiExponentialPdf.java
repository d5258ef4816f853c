/*
 * Laplace distribution centred on median with rate lambda = 1/scale; the density falls off as
 * exp(-lambda·|x - median|) on both sides. log, cumulative and invert are closed forms sharing lnZ
 * = ln(lambda/2), while y and cdf come from ExponentialTypePdf. Static helpers convert between
 * variance, rate and mean absolute deviation, and loocv scores a sample by leave-one-out log
 * likelihood.
 */
package com.jaldelia.common.stats.pdf;

import com.jaldelia.common.misc.Require;
import com.jaldelia.common.misc.Utils;
import com.jaldelia.common.misc.Vec;

import org.jetbrains.annotations.NotNull;

public class BiExponentialPdf extends ExponentialTypePdf {

    private final double lambda;
    private final double lnZ;
    private final double median;

    public BiExponentialPdf(double median, double scale) {
        this.median = median;
        Require.gt(scale, "scale", 0);
        lambda = 1 / scale;
        lnZ = Math.log(lambda / 2);
    }

    @Override
    public double log(double x) {
        return lnZ - lambda * Math.abs(x - median);
    }

    @Override
    @NotNull
    public String toString() {
        return "BiExponentialPdf(" + median + "," + lambda + ")";
    }

    /**
     * Static form of log for one-off parameters; it recomputes the normalizer on each call.
     */
    public static double calcLog(double aMedian, double aLambda, double x) {
        final double lnZ = Math.log(aLambda * 0.5);
        return lnZ - aLambda * Math.abs(x - aMedian);
    }

    /**
     * The variance of this distribution is 2/lambda², so a variance of 8 gives lambda 0.5.
     */
    public static double lambdaFromVariance(double variance) {
        return Math.sqrt(2 / variance);
    }

    @Override
    public double invert(double p) {
        final double x;
        // Each half holds mass 1/2, so the tail beyond x is exp(-|x|)/2. For example, p=0.75 gives
        // -ln 0.5 ≈ 0.693 scales above the median.
        if (p > 0.5) {
            x = -Math.log(2 * (1 - p));
        } else {
            x = Math.log(2 * p);
        }
        return x / lambda + median;
    }

    @Override
    public double cumulative(double k) {
        final double x = (k - median) * lambda;
        if (x > 0) {
            return 1 - Math.exp(-x) * 0.5;
        } else {
            return Math.exp(x) * 0.5;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof BiExponentialPdf) {
            BiExponentialPdf other = (BiExponentialPdf) obj;
            return lambda == other.lambda && median == other.median;
        } else return false;
    }

    @Override
    public int hashCode() {
        // The zero test makes 0.0 and -0.0 hash alike, as == compares them.
        return 31 * Double.hashCode(lambda) + (median != 0 ? Double.hashCode(median) : 0);
    }

    /**
     * The mean absolute deviation about the median equals the scale, and the variance is twice its
     * square, so mad 3 gives 18.
     */
    public static double varianceFromMeanAbsoluteDeviation(double mad) {
        return 2 * mad * mad;
    }

    /**
     * Sums, over each value, its log density under a Laplace fitted to the other n-1 values. That
     * fit uses their median as centre and 1/mad as rate, where mad is their mean absolute
     * deviation about that median. Sorting lets each fit come from sums of lower and upper values
     * instead of a rescan. Fewer than three values give NaN.
     */
    public static double loocv(@NotNull double[] unsortedXs) {
        if (unsortedXs.length <= 2) return Double.NaN;
        final double[] xs = Vec.sortedCopy(unsortedXs);
        final double[] cum = Vec.accumulate(xs);
        double loocv = 0;
        final int n = xs.length;
        final boolean isOdd = Utils.isOdd(n);
        // medians of the sample with one point left out below (lowMedian) or above (highMedian) the middle
        final int bottom = n / 2 - 1;
        final int top = (n + 1) / 2;
        final double lowMedian = isOdd ? (xs[top] + xs[top - 1]) / 2 : xs[top];
        for (int i = 0; i <= bottom; ++i) {
            final double sumHi = cum[n - 1] - cum[n - top];
            final double x = xs[i];
            // Example with xs {1,2,3,4}: leaving out 1 gives median 3, sumHi 10-6 = 4 and sumLo
            // 3-1 = 2. So mad = 2/3, the mean distance of 2, 3 and 4 from 3.
            final double sumLo = cum[top - 1] - x;
            final double mad = (sumHi - sumLo) / (n - 1);
            final double lnP = calcLog(lowMedian, 1 / mad, x);
            loocv += lnP;
        }
        // For odd n, removing the middle value leaves an even count whose median is the average of
        // its two neighbours.
        if (isOdd) {
            double sumHi = cum[n - 1] - cum[n - top];
            double sumLo = cum[top - 2];
            final double mad = (sumHi - sumLo) / (n - 1);
            final int mid = top - 1;
            final double median = (xs[bottom] + xs[top]) / 2;
            final double lnP = calcLog(median, 1 / mad, xs[mid]);
            loocv += lnP;
        }
        final double highMedian = isOdd ? (xs[bottom] + xs[bottom + 1]) / 2 : xs[bottom];
        for (int i = top; i < n; ++i) {
            final double x = xs[i];
            final double sumHi = cum[n - 1] - cum[bottom] - x;
            final double sumLo = cum[top - 2];
            final double mad = (sumHi - sumLo) / (n - 1);
            final double lnP = calcLog(highMedian, 1 / mad, x);
            loocv += lnP;
        }
        return loocv;
    }
}
