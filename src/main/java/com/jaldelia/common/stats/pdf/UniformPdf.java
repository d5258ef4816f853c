/*
 * Uniform distribution on [min, max), with the density and its log computed once at construction.
 * max must exceed min, which keeps the density finite and positive. cumulative clamps to 0 and 1
 * outside the interval, and invert is the exact linear quantile.
 */
package com.jaldelia.common.stats.pdf;

import com.jaldelia.common.misc.Require;

import org.jetbrains.annotations.NotNull;

public class UniformPdf implements Pdf {
    private final double min;
    private final double max;
    private final double prob;
    private final double logProb;

    public UniformPdf(double min, double max) {
        Require.gt(max, "max", min, "min");
        this.min = min;
        this.max = max;
        this.prob = 1/(max - min);
        logProb = Math.log(prob);
    }

    public double invert(double p) {
        Require.geq(p, "p", 0.0);
        Require.leq(p, "p", 1.0);
        // Quantiles map linearly, e.g. min 2, max 6 and p 0.25 give 3.
        return min + p * (max - min);
    }

    public double cumulative(double x) {
        if (x <= min)
            return 0.0;
        if (x >= max)
            return 1.0;
        return (x - min) * prob;
    }

    public double y(double x) {
        // x = max gets density 0 while cumulative(max) is 1, matching the half-open support.
        return x >= min && x < max ? prob : 0.0;
    }

    public double log(double x) {
        return x >= min && x < max ? logProb : Double.NEGATIVE_INFINITY;
    }

    @Override
    @NotNull
    public String toString() {
        return "UniformPdf("+min+","+max+")";
    }

    @NotNull
    public Cdf cdf() {
        return new GenericCdf<>(this);
    }
}
