/*
 * Kernel density estimate whose kernel width adapts to each point: every distinct value gets the
 * width of a window of k + 1 consecutive distinct values around it, and the density averages
 * tricube kernels of those widths. The constructor sorts the data, derives k from the distinct
 * count and a bandwidth power, then spreads the distinct widths back over duplicates.
 */
package com.jaldelia.common.stats.density;

import com.jaldelia.common.math.function.oned.SpecialFunctions;
import com.jaldelia.common.misc.Require;
import com.jaldelia.common.misc.Vec;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

public class AdaptiveHistogram extends AbstractDensity {
    @NotNull
    private final double[] sortedXs;
    @NotNull
    private final double[] widths;

    @NotNull
    public static AdaptiveHistogram of(double... xs) {
        // Default bandwidth power 0.75; with 100 distinct values, k = (int)(99^0.75) = 31.
        return new AdaptiveHistogram(0.75, xs);
    }

    @NotNull
    public static AdaptiveHistogram ofBandwidth(double bandwidth, double... xs) {
        return new AdaptiveHistogram(bandwidth, xs);
    }

    public AdaptiveHistogram(double bandwidthPower, @NotNull double... xs) {
        Require.finite(xs);
        // At least two points are needed, and they must not all be equal, because k is drawn from
        // the range 1 to nDistinct - 1.
        if (xs.length < 2) {
            throw new IllegalArgumentException("xs.length must be at least 2");
        }
        sortedXs = Vec.sortedCopy(xs);

        int nDistinct = Vec.countSortedDistinct(sortedXs);
        int k = bandwidth(1, nDistinct - 1, bandwidthPower);

        widths = calcWidths(k, sortedXs);
    }

    @NotNull
    static double[] calcWidths(int k, @NotNull double[] sortedXs) {
        // this table maps unique x to width
        double[] distinct = Vec.uniq(sortedXs);
        double[] distinctWidths = calcDistinctWidths(k, distinct);

        double[] widths = new double[sortedXs.length];

        int j = 0;

        for (int i = 0; i < widths.length; i++) {
            // unique x index
            if (i > 0 && sortedXs[i] != sortedXs[i - 1]) {
                j += 1;
            }

            widths[i] = distinctWidths[j];
        }
        return widths;
    }

    /**
     * Returns bin sizes for distinct sorted data.
     *
     * @param k         number of neighbours spanned by each width
     * @param sortedXs a strictly increasing list of x
     * @return bin sizes for distinct sorted data.
     */
    @NotNull
    private static double[] calcDistinctWidths(int k, @NotNull double[] sortedXs) {
        Require.geq(k, "k", 1);
        Require.lt(k, "k", sortedXs.length);

        double[] widths = new double[sortedXs.length];

        // sliding window of k neighbours
        int pMin = 0;
        // Last window start for which the value just past the window, sortedXs[pMin + k + 1],
        // exists.
        int lastPMin = sortedXs.length - k - 1;

        for (int i = 0; i < widths.length; i++) {
            double xi = sortedXs[i];

            // Slides the window right while its left end is farther from xi than the value just
            // past its right end; for distinct [0, 1, 2, 10] and k = 1, x = 10 moves pMin to 2 and
            // gets width 8.
            while (pMin < lastPMin && xi - sortedXs[pMin] > sortedXs[pMin + k + 1] - xi) {
                pMin += 1;
            }

            double xMax = sortedXs[pMin + k] - xi;
            double xMin = xi - sortedXs[pMin];

            // Width is the distance to the farther end of the k + 1 value window.
            widths[i] = Math.max(xMax, xMin);

            if (widths[i] == 0) {
                throw new IllegalArgumentException("not enough widths at i = " + i + ", xi = " + xi + ", k = " + k);
            }
        }

        return widths;
    }

    @Override
    public double y(double x) {
        double y = 0;

        int n = sortedXs.length;
        for (int i = 0; i < n; i++) {
            double xi = sortedXs[i];
            double wi = widths[i];

            double w = (x - xi) / wi;
            y += SpecialFunctions.triCube(w) / wi;
        }

        return y / n * normalizer;
    }

    @NotNull
    public double[] getWidths() {
        return Arrays.copyOf(widths, widths.length);
    }

    /**
     * 70/81 is the reciprocal of the integral of the standard tricube kernel over [-1, 1].
     */
    static final double normalizer = 70.0 / 81.0;

    @Override
    public double getMin() {
        return sortedXs[0];
    }

    @Override
    public double getMax() {
        return sortedXs[sortedXs.length - 1];
    }
}
