/*
 * Reshapes a base Pdf by passing its cdf through a monotone map g on [0, 1], so the new cdf is
 * g(F(x)) and the density is g'(F(x))·f(x). The factory methods build g from samples in one of two
 * ways. One is a monotone cubic spline through points pairing the base cdf at sample quantiles
 * with target quantiles. The other is the cdf of a UnitTrianglePdf built on the samples' base-cdf
 * values. Quantiles come from numeric inversion within the base distribution's support.
 */
package com.jaldelia.common.stats.pdf;

import com.jaldelia.common.math.function.oned.DifferentiableFunction;
import com.jaldelia.common.math.function.oned.Function;
import com.jaldelia.common.math.function.oned.Spline;
import com.jaldelia.common.math.function.oned.Splines;
import com.jaldelia.common.misc.Vec;
import com.jaldelia.common.stats.density.UnitTrianglePdf;

import org.jetbrains.annotations.NotNull;

public class TransformedPdf implements Pdf {
    @NotNull private final Function transform;
    @NotNull private final Function derivative;
    @NotNull private final Pdf pdf;

    TransformedPdf(@NotNull DifferentiableFunction transform, @NotNull Pdf pdf) {
        this.transform = transform;
        // The derivative is built once here so y does not rebuild it on every call.
        this.derivative = transform.derivative();
        this.pdf = pdf;
    }

    @NotNull
    public static TransformedPdf create(@NotNull final double[] xs, @NotNull final Pdf pdf,
                                        @NotNull Splines.MonotoneMethod method, double prior) {
        // heuristic
        int nBuckets = (int) (Math.pow(xs.length, 0.6) / 4);
        // 1000 samples give 1000^0.6/4 ≈ 15.8, so 15 quantiles at 1/30, 3/30, …, 29/30; ten or
        // fewer samples give zero buckets.
        double dx = .5/nBuckets;
        double[] quantiles = Vec.createRange(dx, 1 - dx, nBuckets);
        return create(xs, pdf, quantiles, method, prior);
    }

    @NotNull
    public static TransformedPdf create(@NotNull final double[] xs, @NotNull final Pdf pdf,
                                        @NotNull final double[] quantiles, @NotNull Splines.MonotoneMethod method,
                                        double prior) {
        // proportion of prior relative to actual data
        double priorWeight = prior/(prior + xs.length);
        double[] quantileXs = Vec.quantiles(quantiles, xs);

        double[] txs = new double[quantiles.length + 2];
        double[] tys = new double[quantiles.length + 2];
        // Pinning (0, 0) and (1, 1) keeps g a map of [0, 1] onto itself, so the transformed cdf
        // still runs from 0 to 1.
        txs[0] = 0; tys[0] = 0;
        int last = txs.length - 1;
        txs[last] = 1; tys[last] = 1;
        for (int i = 0; i < quantiles.length; i++) {
            txs[i + 1] = pdf.cumulative(quantileXs[i]);
            // Each target moves priorWeight of the way from the nominal quantile toward the base
            // cdf value; prior 50 with 150 samples gives 0.25, shrinking g a quarter of the way
            // toward the identity.
            tys[i + 1] = quantiles[i] + priorWeight * (txs[i + 1] - quantiles[i]);
        }

        // Monotone interpolation keeps g nondecreasing, so the cdf stays nondecreasing and the
        // density g'·f stays nonnegative.
        Spline transform = Splines.createMonotoneCubicSpline(txs, tys, true, method);
        return new TransformedPdf(transform, pdf);
    }

    @NotNull
    public static TransformedPdf create(@NotNull final Pdf pdf, final double priorWeight, double halfWidth,
                                        @NotNull final double[] xs) {
        // map the samples through the base cdf
        double[] txs = new double[xs.length];
        for (int i = 0; i < xs.length; i++) {
            txs[i] = pdf.cumulative(xs[i]);
        }
        final UnitTrianglePdf utp = new UnitTrianglePdf(priorWeight, halfWidth, txs);

        // The cdf of the triangle-kernel density over the transformed samples serves as g.
        return new TransformedPdf(utp.cdf(), pdf);
    }

    @NotNull
    public static TransformedPdf create(@NotNull final Pdf basePdf, final double priorWeight,
                                        @NotNull final double[] xs) {
        // 32 samples give 32^-0.2 = 0.5, so halfWidth ≈ 0.249.
        double halfWidth = Math.pow(xs.length, -0.2) / 2.01;
        return create(basePdf, priorWeight, halfWidth, xs);
    }

    public double invert(double p) {
        // The search is bounded by the base distribution's quantiles at 0 and 1, the support the
        // transform keeps.
        return Pdfs.cdfInverse(this, p, pdf.invert(0.0), pdf.invert(1.0));
    }

    public double cumulative(double x) {
        return transform.y(pdf.cumulative(x));
    }

    @NotNull
    public Cdf cdf() {
        return new GenericCdf<>(this);
    }

    public double y(double x) {
        // Chain rule: d/dx g(F(x)) = g'(F(x))·f(x).
        double b = pdf.cumulative(x);
        return derivative.y(b) * pdf.y(x);
    }

    public double log(double x) {
        return Math.log(y(x));
    }

    @NotNull
    @Override
    public String toString() {
        return "TransformedPdf[" + pdf + "]";
    }
}
