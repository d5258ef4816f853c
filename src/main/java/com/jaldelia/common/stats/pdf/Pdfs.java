/*
 * Numerical helpers for any Pdf: inverting a cumulative function by root finding, computing the
 * mean by integrating the quantile function, drawing evenly spaced quantile samples, and summing
 * log densities. cdfInverse and the InverseCdf wrapper returned by inverse both go through
 * numericInverse, which picks a search bracket from the given support bounds. mean uses pdf.invert
 * for the central band and integrateTransform, which works with pdf.y, for the two tails.
 */
package com.jaldelia.common.stats.pdf;

import com.jaldelia.common.math.function.oned.Function;
import com.jaldelia.common.math.function.oned.Functions;
import com.jaldelia.common.misc.Require;
import com.jaldelia.common.misc.Vec;

import org.jetbrains.annotations.NotNull;

public class Pdfs {
    /**
     * Wraps pdf.cumulative as a Function so it shares the same root-finding path as the InverseCdf
     * wrapper.
     */
    public static double cdfInverse(@NotNull Pdf pdf, double p, double minX, double maxX) {
        Function cumulative = new Function() {
            @Override
            public double y(double x) {
                return pdf.cumulative(x);
            }
        };
        return numericInverse(cumulative, p, minX, maxX);
    }

    private static double numericInverse(@NotNull Function cumulative, double p, double minX, double maxX) {
        Require.geq(p, "p", 0.0);
        Require.leq(p, "p", 1.0);
        // Exact endpoints return the bounds directly, so an infinite support yields an infinite
        // quantile instead of a root search that could not converge.
        if (p == 0.0)
            return minX;
        if (p == 1.0)
            return maxX;

        // With both bounds infinite the search is seeded with [-5, 5]; with one infinite bound it
        // is seeded with a unit-wide interval against the finite one, e.g. maxX = 3 gives [2, 3].
        if (Double.isInfinite(minX) && Double.isInfinite(maxX)) {
            return Functions.findRoot(cumulative, p, -5.0, 5.0, 1e-10, 1e-10);
        } else if (Double.isInfinite(minX)) {
            return Functions.findRoot(cumulative, p, maxX - 1.0, maxX, 1e-10, 1e-10, true, false);
        } else if (Double.isInfinite(maxX)) {
            return Functions.findRoot(cumulative, p, minX, minX + 1.0, 1e-10, 1e-10, false, true);
        } else {
            return Functions.findRoot(cumulative, p, minX, maxX, 1e-10, 1e-10);
        }
    }

    @NotNull
    public static Function inverse(Cdf cdf, double minX, double maxX) {
        return new InverseCdf(cdf, minX, maxX);
    }

    /**
     * Its y(p) is the quantile of the wrapped cdf within [min, max], found again by root finding
     * on every call.
     */
    private static class InverseCdf implements Function {
        private final Function cdf;
        private final double min;
        private final double max;

        public InverseCdf(Function cdf, double min, double maxX) {
            this.cdf = cdf;
            this.min = min;
            max = maxX;
        }

        @Override
        public double y(double p) {
            return numericInverse(cdf, p, min, max);
        }
    }

    /**
     * Computes E[X] as the integral of the quantile function over p in (0, 1): the band [0.001,
     * 0.999] is integrated directly in three pieces, and the tails go through integrateTransform.
     */
    public static double mean(@NotNull final Pdf pdf) {
        final double tolerance = 1e-9;
        // inverse has a singular transform to t near 0 and 1, integrate them separately
        final double partTolerance = 0.2 * tolerance;
        Function f = new Function() {
            @Override
            public double y(double p) {
                return pdf.invert(p);
            }
        };

        double midIntegral = 0.0;
        double[] breakpoints = {.001, .1, .9, .999};
        for (int i = 0; i < breakpoints.length - 1; i++) {
            double a = breakpoints[i];
            double b = breakpoints[i + 1];
            midIntegral += Functions.integrate(f, a, b, partTolerance);
        }
        // left and right tail
        double start = Double.isInfinite(pdf.invert(0.0)) ? 1e-15 : 0;
        double end = Double.isInfinite(pdf.invert(1.0)) ? 0.999999999999999 : 1.0;

        double leftTail = integrateTransform(pdf, start, breakpoints[0]);
        double rightTail = integrateTransform(pdf, breakpoints[breakpoints.length - 1], end);
        return leftTail + midIntegral + rightTail;
    }

    /**
     * Integrates x·pdf(x) between two quantiles after substituting t = 1/(x - xMid), which maps an
     * unbounded tail onto a finite t range ending near zero; e.g. median 0, aX = 3.1 and bX = 1e6
     * give t from 1e-6 to about 0.32.
     */
    private static double integrateTransform(final @NotNull Pdf pdf, double aQuantile, double bQuantile) {
        double aX = pdf.invert(aQuantile);
        double bX = pdf.invert(bQuantile);
        final double xMid = pdf.invert(0.5);
        // x = 1/t + xMid; t = 1/(x-xMid)
        double aT = 1 / (bX - xMid);
        double bT = 1 / (aX - xMid);
        Function fT = new Function() {
            @Override
            public double y(double t) {
                double x = 1 / t + xMid;
                // dx/dt = -1/t^2
                return x * pdf.y(x) / (t * t);
            }
        };
        return Functions.integrate(fT, aT, bT, 0.3e-10);
    }

    /**
     * Evaluates the inverse cdf at evenly spaced probabilities, each at the midpoint of its slot.
     */
    @NotNull
    public static double[] equalSample(@NotNull final Function cdfInverse, final int nSamples) {
        // nSamples = 4 gives halfStep 0.125 and p = 0.125, 0.375, 0.625, 0.875.
        final double halfStep = .5 / nSamples;
        return Vec.apply(Vec.createRange(halfStep, 1.0 - halfStep, nSamples), cdfInverse);
    }

    /**
     * Adds the log density of each x under pdf.
     */
    public static double logLikelihood(@NotNull double[] xs, @NotNull TPdf pdf) {
       return Vec.sum(Vec.apply(xs, Functions.log(pdf)));
    }
}
