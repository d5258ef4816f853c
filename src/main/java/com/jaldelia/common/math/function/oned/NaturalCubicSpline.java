/*
 * Builds a cubic spline through the knots whose second derivative is zero at both end knots. The
 * constructor solves once for the second derivative at every knot into y2s; each evaluation then
 * uses only the two knots bracketing x, and derivative turns y2s into a slope at every knot.
 */
package com.jaldelia.common.math.function.oned;

import com.jaldelia.common.misc.Require;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

class NaturalCubicSpline extends Spline {
    @NotNull
    private final double[] ys, y2s;

    NaturalCubicSpline(@NotNull double[] xs, @NotNull double[] ys) {
        super(xs);
        Require.eqLength(xs, ys);
        Require.geq(xs.length, "xs.length", 2);
        this.ys = ys;
        y2s = calcSecondDerivatives(xs, ys);
    }

    @Override
    @NotNull
    public PlottableFunction derivative() {
        double[] dydxs = new double[ys.length];
        int last = dydxs.length - 1;

        for (int i = 0; i < last; i++) {
            double dy = ys[i + 1] - ys[i];
            double dx = xs[i + 1] - xs[i];
            // Slope at the left end of interval i; with xs {0,1,2}, ys {0,1,0} and y2s {0,-3,0},
            // knot 0 gets 1 + 3/6 = 1.5.
            dydxs[i] = dy / dx - dx * (2 * y2s[i] + y2s[i + 1]) / 6.0;
        }

        double dy = ys[last] - ys[last - 1];
        double dx = xs[last] - xs[last - 1];
        // The last knot takes the right-end slope of the final interval, which is -1 - 3/6 = -1.5
        // in that example.
        dydxs[last] = dy / dx + dx * (2 * y2s[last] + y2s[last - 1]) / 6.0;

        return new CubicSplineDerivative(xs, ys, dydxs);
    }

    @NotNull
    static double[] calcSecondDerivatives(@NotNull double[] aXs, @NotNull double[] aYs) {
        Require.strictlySorted(aXs);
        Require.eqLength(aXs, aYs);

        // Rows of m hold the sub-, main and super-diagonals of the linear system for the knots'
        // second derivatives.
        double[][] m = new double[3][aXs.length];
        double[] bs = new double[aXs.length];

        double dxPrev = aXs[1] - aXs[0];
        double dyDxPrev = (aYs[1] - aYs[0]) / dxPrev;

        for (int i = 1; i < bs.length - 1; i++) {
            double dxNext = aXs[i + 1] - aXs[i];
            double dyDxNext = (aYs[i + 1] - aYs[i]) / dxNext;
            bs[i] = 6.0 * (dyDxNext - dyDxPrev);
            m[0][i] = dxPrev;
            m[1][i] = 2 * (dxPrev + dxNext);
            m[2][i] = dxNext;

            dxPrev = dxNext;
            dyDxPrev = dyDxNext;
        }

        // End rows keep zero off-diagonals and get diagonal 1 and right side 0, which forces a
        // zero second derivative at both ends.
        bs[0] = 0;
        bs[bs.length - 1] = 0;
        m[1][0] = 1;
        m[1][bs.length - 1] = 1;

        // Forward elimination normalizes each row by its pivot, then back substitution solves in
        // place; in the example row 1 is 4 with right side -12, so bs becomes {0,-3,0}.
        for (int i = 1; i < bs.length; i++) {
            double m0 = m[0][i];
            double diagonalize = 1.0 / (m[1][i] - m0 * m[2][i - 1]);
            m[2][i] *= diagonalize;
            bs[i] = (bs[i] - m0 * bs[i - 1]) * diagonalize;
        }

        for (int i = bs.length - 2; i >= 0; i--)
            bs[i] -= m[2][i] * bs[i + 1];

        return bs;
    }

    static double evaluate(@NotNull double[] aXs, double[] aYs, double[] aY2s, double x) {
        int i = getIndex(aXs, x);

        if (i >= 0)
            return aYs[i];

        // binarySearch returned -(insertion point) - 1, so j is the knot just left of x; at x =
        // 0.5 in the example the result is 0.5 + 0.1875 = 0.6875.
        int j = -i - 2;
        double dx = aXs[j + 1] - aXs[j];
        double a = (aXs[j + 1] - x) / dx;
        double b = 1 - a;
        double c = (1.0 / 6) * (a * a * a - a) * dx * dx;
        double d = (1.0 / 6) * (b * b * b - b) * dx * dx;
        return a * aYs[j] + b * aYs[j + 1] + c * aY2s[j] + d * aY2s[j + 1];
    }

    @Override
    protected double value(double x, int i) {
        return ys[i];
    }

    @Override
    protected double value(double x, int bin0, int bin1) {
        double dx = xs[bin1] - xs[bin0];
        double a = (xs[bin1] - x) / dx;
        double b = 1 - a;
        double c = (1.0 / 6) * (a * a * a - a) * dx * dx;
        double d = (1.0 / 6) * (b * b * b - b) * dx * dx;
        return a * ys[bin0] + b * ys[bin1] + c * y2s[bin0] + d * y2s[bin1];
    }

    static int getIndex(@NotNull double[] aXs, double x) {
        Require.inRange("Spline interpolation", x, "x", aXs[0], aXs[aXs.length - 1]);
        return Arrays.binarySearch(aXs, x);
    }
}
