/*
 * Asymmetric Laplace density centred at mu with rate lambda. Mass g lies below mu, decaying as
 * exp((1-g)·lambda·(x-mu)), and mass 1-g lies above, decaying as exp(-g·lambda·(x-mu)). log,
 * logProb, cumulative and invert are closed forms built on the same split at mu, while y and cdf
 * come from ExponentialTypePdf.
 */
package com.jaldelia.common.stats.pdf;

import com.jaldelia.common.misc.Doubles;
import com.jaldelia.common.misc.Require;

import org.jetbrains.annotations.NotNull;

public class AbePdf extends ExponentialTypePdf {

    private final double mu;
    private final double lambda;
    private final double g;
    /**
     * Holds ln(g(1-g)lambda). With this factor the left side integrates to exactly g and the right
     * side to exactly 1-g, so the two sides sum to one.
     */
    private final double lnQ;

    public AbePdf(double mu, double lambda, double g) {
        Require.finite(mu);
        Require.finite(lambda);
        Require.gt(g, "g", 0);
        Require.lt(g, "g", 1);
        this.mu = mu;
        this.lambda = lambda;
        this.g = g;
        //noinspection SuspiciousNameCombination
        this.lnQ = Math.log(g * (1 - g) * lambda);
    }

    @Override
    public double log(double x) {
        final double y = lambda * (x - mu);
        return (y > 0 ? -g : 1 - g) * y + lnQ;
    }

    @Override
    @NotNull
    public String toString() {
        return "AbePdf(" + mu + "," + lambda + "," + g + ")";
    }

    /**
     * Static form of log for one-off parameters; it recomputes lnQ on every call.
     */
    public static double logProb(double mu, double lambda, double g, double x) {
        final double lnQ = Math.log(g * (1 - g) * lambda);
        final double y = lambda * (x - mu);
        return (y > 0 ? -g : 1 - g) * y + lnQ;
    }

    @Override
    public double invert(double p) {
        // Example with g=0.25, lambda=2, mu=0: invert(0.25) gives ln(1)/1.5 = 0, which matches
        // cumulative(0) = 0.25.
        if (p <= g) {
            return Math.log(p / g) / ((1 - g) * lambda) + mu;
        } else {
            return -Math.log((1 - p) / (1 - g)) / (g * lambda) + mu;
        }
    }

    @Override
    public double cumulative(double x) {
        final double y = lambda * (x - mu);
        if (x <= mu) {
            return g * Math.exp((1 - g) * y);
        } else {
            // Above mu the mass beyond x is (1-g)exp(-g·y). With the numbers above, x=1 gives
            // 0.25+0.75(1-e^-0.5) ≈ 0.545.
            return g + (1 - g) * (1 - Math.exp(-g * y));
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof AbePdf) {
            AbePdf other = (AbePdf) obj;
            return Doubles.equals(lambda, other.lambda, 1e-10) && mu == other.mu && g == other.g;
        } else return false;
    }

    @Override
    public int hashCode() {
        // lambda is left out, since equals compares it with a tolerance. The zero test makes 0.0
        // and -0.0 hash alike, as == compares them.
        return 31 * (mu != 0 ? Double.hashCode(mu) : 0) + Double.hashCode(g);
    }
}
