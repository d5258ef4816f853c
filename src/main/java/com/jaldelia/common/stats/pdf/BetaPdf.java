/*
 * Beta distribution on [0, 1] with shapes a and b. The log density is evaluated in closed form
 * against the precomputed lnZ from SpecialFunctions.lnBeta, cumulative comes from
 * SpecialFunctions.incompleteBeta, and invert delegates to Pdfs.cdfInverse over [0, 1].
 */
package com.jaldelia.common.stats.pdf;

import com.jaldelia.common.math.function.oned.SpecialFunctions;
import com.jaldelia.common.misc.Require;

import org.jetbrains.annotations.NotNull;

public class BetaPdf implements Pdf {
    private final double a;
    private final double b;
    private final double lnZ;

    public BetaPdf(double a, double b) {
        // a and b must be positive; below 1 the density is infinite at that end of [0, 1].
        Require.gt(a, "a", 0.0);
        Require.gt(b, "b", 0.0);
        this.a = a;
        this.b = b;
        lnZ = SpecialFunctions.lnBeta(a, b);
    }

    @Override
    public double log(double x) {
        // A shape of exactly 1 skips its term, because (1-1)·ln(0) would be 0 times -infinity,
        // which is NaN at that end of the interval.
        final double aTerm = a == 1 ? 0 : (a - 1) * Math.log(x);
        final double bTerm = b == 1 ? 0 : (b - 1) * Math.log(1 - x);
        return aTerm + bTerm - lnZ;
    }

    @Override
    public double y(double x) {return Math.exp(log(x));}

    @Override
    public double invert(double p) {
        return Pdfs.cdfInverse(this, p, 0, 1);
    }

    @Override
    public double cumulative(double x) {
        return SpecialFunctions.incompleteBeta(a, b, x);
    }

    @Override
    @NotNull
    public String toString() {
        return "BetaPdf(" + a + "," + b + ")";
    }

    public double mean() {
        // For example, a=2 and b=3 give 2/5 = 0.4.
        return a / (a + b);
    }

    @Override
    @NotNull
    public Cdf cdf() {
        return new GenericCdf<BetaPdf>(this);
    }
}
