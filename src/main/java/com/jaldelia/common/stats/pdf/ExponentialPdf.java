/*
 * Exponential distribution on [0, ∞) with rate lambda = 1/scale. log, cumulative and invert are
 * closed forms, y and cdf come from ExponentialTypePdf, and equality depends only on the rate.
 */
package com.jaldelia.common.stats.pdf;

import com.jaldelia.common.misc.Require;

import org.jetbrains.annotations.NotNull;

public class ExponentialPdf extends ExponentialTypePdf {

    private final double lambda;
    private final double lnZ;

    public ExponentialPdf(double scale) {
        Require.gt(scale, "scale", 0);
        lambda = 1 / scale;
        lnZ = Math.log(lambda);
    }

    @Override
    public double log(double x) {
        // Below zero the log density is -infinity, so y gives 0 there.
        return x < 0 ? Double.NEGATIVE_INFINITY : lnZ - lambda * Math.abs(x);
    }

    @Override
    @NotNull
    public String toString() {
        return "ExponentialPdf(" + lambda + ")";
    }

    @Override
    public double invert(double p) {
        Require.inRange("probability value", p, "probability", 0, 1);
        // Example with scale 2: p=0.5 gives -ln 0.5 · 2 ≈ 1.386, the median.
        final double x = -Math.log(1 - p);
        return x / lambda;
    }

    @Override
    public double cumulative(double x) {
        return x < 0 ? 0 : 1 - Math.exp(-lambda * x);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ExponentialPdf) {
            ExponentialPdf other = (ExponentialPdf) obj;
            return lambda == other.lambda;
        } else return false;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(lambda);
    }

}
