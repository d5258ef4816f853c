/*
 * Evaluates a locally weighted polynomial fit. The constructor sorts the points by x. Each call to
 * y finds the k distinct x values nearest the query and weights each point by the tricube of its
 * offset over the widest offset. It fits a weighted least-squares polynomial in the offset x -
 * xs[j] and reads the fit at offset zero. A new regression is built for every query, so nothing is
 * cached between calls.
 */
package com.jaldelia.common.stats.regression.univariate;

import com.jaldelia.common.math.function.oned.Function;
import com.jaldelia.common.math.function.oned.SpecialFunctions;
import com.jaldelia.common.misc.Require;
import com.jaldelia.common.misc.Vec;
import com.jaldelia.common.misc.View;
import com.jaldelia.common.stats.regression.multivariate.OlsRegression;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

class LoessRegressionFunction implements Function {

    @NotNull
    private final double[] xs;

    @NotNull
    private final double[] ys;

    private final int degree;

    private final int k;


    public LoessRegressionFunction(final int degree, final int k, @NotNull final double[] unsortedXs, @NotNull final double[] unsortedYs) {
        // Needs more points than the degree and a positive k; the distinct-count check below also
        // needs at least k distinct x values.
        Require.gt(unsortedXs.length, "# of data points", degree, "degree");
        Require.gt(k, "k", 0);
        this.degree = degree;
        // Reordering both arrays by the same sorted view keeps each y aligned with its x.
        final View view = View.getSortedView(unsortedXs);
        xs = view.reorderOf(unsortedXs);
        ys = view.reorderOf(unsortedYs);
        final int nDistinct = Vec.countSortedDistinct(xs);
        Require.geq(nDistinct, "number of distinct data points", k, "k");
        this.k = k;
    }

    @SuppressWarnings({"AssignmentToForLoopParameter"})
    public double y(final double x) {

        final Range range = findRange(x);
        // dist is the farther end of the range from x, so every point in range has a ratio within
        // [-1, 1].
        final double dist = Math.max(x - xs[range.lo], xs[range.hi - 1] - x);
        final OlsRegression r = new OlsRegression(false);
        final double[] bases = new double[degree + 1];
        bases[0] = 1.0;

        for (int j = range.lo; j < range.hi; j++) {
            final double jDist = x - xs[j];
            // When every point in range sits at x itself, dist is zero, and a ratio of 1 avoids
            // dividing by zero.
            final double distRatio = dist == 0.0 ? 1.0 : jDist / dist;
            // The 1e-5 floor keeps the farthest points, whose tricube weight may be zero, from
            // dropping out of the fit.
            final double weight = Math.max(1.0e-5, SpecialFunctions.triCube(distRatio));
            // Bases are powers of the offset, after bases[0] = 1. For degree 2 and an offset of
            // 0.5 they are 1, 0.5 and 0.25.
            double basis = jDist;
            for (int b = 1; b <= degree; b++) {
                bases[b] = basis;
                basis *= jDist;
            }
            r.addSample(ys[j], bases, weight);
        }

        // At offset zero only the constant basis remains, so the result is the local fit's value
        // at x.
        for (int b = 1; b <= degree; b++) {
            bases[b] = 0.0;
        }

        return r.getFunction().y(bases);
    }

    @NotNull
    public String toString() {
        return "Loess(" + degree + ")";
    }

    int getK() {
        return k;
    }


    @NotNull
    Range findRange(final double x) {
        // A miss returns -(insertion point) - 1, so iLo becomes the first index whose x exceeds
        // the query. A hit may land on any one of several equal entries.
        final int iTemp = Arrays.binarySearch(xs, x);
        int iLo = iTemp >= 0 ? iTemp : -iTemp - 1;
        int iHi = iLo;

        // Widens the range to cover every entry equal to x, since the search may have landed in
        // the middle of a run of duplicates.
        while (iHi < xs.length && xs[iHi] == x) {
            iHi++;
        }

        while (iLo > 0 && xs[iLo - 1] == x) {
            iLo--;
        }

        // An exact match already counts as one distinct value. Each further step takes in the
        // whole group of the next nearest value. For xs {1,2,2,4,7}, x 2 and k 2, the range starts
        // at [1,3), then goes low because 4-2 > 2-1, and ends at [0,3).
        for (int count = iLo == iHi ? 0 : 1; count < k; count++) {
            if (goLow(x, iLo, iHi)) {
                final double xLo = xs[iLo - 1];
                while (iLo > 0 && xs[iLo - 1] == xLo) {
                    iLo--;
                }
            } else {
                final double xHi = xs[iHi];
                while (iHi < xs.length && xs[iHi] == xHi) {
                    iHi++;
                }
            }
        }

        return new Range(iLo, iHi);
    }

    /**
     * At either end of the array the range can only grow the other way. Otherwise it moves toward
     * the nearer neighbour, and ties go high.
     */
    private boolean goLow(final double x, final int iLo, final int iHi) {
        final boolean goLow;
        if (iHi == xs.length) {
            goLow = true;
        } else if (iLo == 0) {
            goLow = false;
        } else {
            goLow = xs[iHi] - x > x - xs[iLo - 1];
        }
        return goLow;
    }

    static class Range {

        private final int lo;

        private final int hi;

        public Range(final int lo, final int hi) {
            // A range must hold at least one index.
            Require.gt(hi, "hi", lo, "lo");
            this.lo = lo;
            this.hi = hi;
        }

        public boolean equals(final Object obj) {
            if (obj instanceof Range) {
                final Range o = (Range) obj;
                return lo == o.lo && hi == o.hi;
            } else {
                return false;
            }
        }

        @NotNull
        public String toString() {
            return "[" + lo + "," + hi + "]";
        }

        public int hashCode() {
            int result = lo;
            result = 31 * result + hi;
            return result;
        }
    }
}
