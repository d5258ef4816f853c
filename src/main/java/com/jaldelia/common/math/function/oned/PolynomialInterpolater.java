/*
 * Evaluates the single polynomial through all points at x, starting from the nearest point's y and
 * adding one correction per degree.
 */
package com.jaldelia.common.math.function.oned;

import com.jaldelia.common.misc.Require;
import com.jaldelia.common.misc.Vec;

import org.jetbrains.annotations.NotNull;

/**
 * Polynomial interpolation through all given points using Neville's tableau.
 */
public class PolynomialInterpolater implements Function {
    @NotNull
    private final double[] xs, ys;

    public PolynomialInterpolater(@NotNull double[] xs, @NotNull double[] ys) {
        Require.eqLength(xs, ys);
        this.xs = xs;
        this.ys = ys;
    }

    @Override
    public double y(double x) {
        double[] c = new double[xs.length];
        double[] d = new double[xs.length];

        // With xs {0,1,2}, ys {0,1,4} and x = 0.9 the result runs 1 - 0.1 - 0.09 = 0.81, which is
        // 0.9 squared.
        int closestIndex = Vec.findIndexOfClosest(x, xs);
        double result = ys[closestIndex];

        for (int i = 0; i < xs.length; i++)
            c[i] = d[i] = ys[i];

        for (int round = 1; round < xs.length; round++) {
            updateTableau(x, c, d, round);

            if (useC(closestIndex, round, x))
                result += c[closestIndex];
            else
                result += d[--closestIndex];
        }

        return result;
    }

    /**
     * Adds c when xs[closestIndex + round], the next knot above the points used so far, is closer
     * to x than xs[closestIndex - 1], and otherwise steps down and adds d; at index 0 only c is
     * possible, and past the last knot only d.
     */
    private boolean useC(int closestIndex, int round, double x) {
        if (closestIndex == 0)
            return true;
        int k = closestIndex + round;
        if (k == xs.length)
            return false;
        return Math.abs(xs[k] - x) < Math.abs(xs[closestIndex - 1] - x);
    }

    void updateTableau(double x, double[] c, double[] d, int round) {
        int max = xs.length - round;
        for (int i = 0; i < max; i++) {
            // Duplicate xs make this denominator zero, giving infinite or NaN results.
            double a = (c[i + 1] - d[i]) / (xs[i] - xs[i + round]);
            c[i] = (xs[i] - x) * a;
            d[i] = (xs[i + round] - x) * a;
        }
    }
}
