/*
 * Fits y as a weighted sum of basis values of x. Each sample's x is expanded by the BasisCalc and
 * passed with its y to an ordinary least-squares regression. getFunction pairs the fitted
 * coefficients with that same BasisCalc to rebuild the curve at any x.
 */
package com.jaldelia.common.stats.regression.univariate;

import com.jaldelia.common.math.function.oned.Function;
import com.jaldelia.common.stats.regression.multivariate.OlsRegression;

import org.jetbrains.annotations.NotNull;

public class BasisRegression extends AbstractUnweightedRegression11 {

    @NotNull
    protected final OlsRegression r;

    private final BasisCalc basisCalc;

    public BasisRegression(final BasisCalc basisCalc) {
        this.basisCalc = basisCalc;
        this.r = new OlsRegression(false);
    }

    public BasisRegression(final BasisCalc basisCalc, @NotNull final double[] xs, @NotNull final double[] ys) {
        this(basisCalc);
        addMultipleSamples(ys, xs);
    }

    @NotNull
    public double[] getCoefficients() {
        return r.getCoefficients();
    }

    public void addSample(final double y, final double x) {
        // getBases refills and returns the same array on every call, so the values must be used
        // here before the next x is expanded.
        final double[] bases = basisCalc.getBases(x);
        r.addSample(y, bases);
    }

    public long getNSamples() {
        return r.getNSamples();
    }


    @NotNull
    public Function getFunction() {
        return new BasisRegressionFunction11(basisCalc, getCoefficients());
    }
}
