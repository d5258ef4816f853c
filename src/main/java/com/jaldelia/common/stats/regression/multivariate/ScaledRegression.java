/*
 * Fits y = x1*(a1*x2 + ... + ak*xk) by dividing y by x1 and running OLS without a constant on
 * x2..xk, so residuals are measured on y/x1. Both addSample paths do the same reduction.
 * getFunction wraps the OLS fit so that it multiplies by x1 again, and plus merges the inner sums.
 */
package com.jaldelia.common.stats.regression.multivariate;

import com.jaldelia.common.math.function.rnr.FunctionRnR;
import com.jaldelia.common.math.function.rnr.LinearFunction;
import com.jaldelia.common.misc.Require;
import com.jaldelia.common.misc.Vec;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Least squares regression of y = x1*(a1*x2 + ... + ak*xk)
 */
public class ScaledRegression implements StreamingRegression {
    private static final boolean useConstant = false;
    private final OlsRegression r = new OlsRegression(false);


    public void addSample(double y, @NotNull double[] x, double weight) {
        // Needs at least two values: the scale x1 and one regressor. An x[0] of zero gives an
        // infinite or NaN target.
        Require.gt(x.length, "x.length", 1);
        r.addSample(y / x[0], Vec.drop(x, 1), weight);
    }

    public void addSample(double y, @NotNull double[] x) {
        addSample(y, x, 1);
    }

    @Override
    public void addSample(@NotNull Sample sample) {
        Require.gt(sample.getN(), "sample #xs", 1);
        double y = sample.getY() / sample.getX(0);
        double[] xs = new double[sample.getN() - 1];
        for (int i = 0; i < xs.length; i++)
            xs[i] = sample.getX(i + 1);
        // The sample's weight is kept as is, and the new array holds x2..xk.
        r.addSample(new ArraySample(y, xs, sample.getWeight()));
    }

    @Override
    public long getNSamples() {
        return r.getNSamples();
    }

    @NotNull
    double[] getCoefficients() {
        return r.getCoefficients();
    }

    @Override
    @NotNull
    public FunctionRnR getFunction() {
        // Coefficients are a1..ak in x2..xk order, with no constant.
        LinearFunction lrf = new LinearFunction(r.getCoefficients(), false);
        return new ScaledRegressionFunction(lrf);
    }

    @NotNull
    public StreamingRegression plus(StreamingRegression regression) {
        // A regression of any other type makes this cast throw ClassCastException.
        ScaledRegression b = (ScaledRegression) regression;
        ScaledRegression result = new ScaledRegression();
        result.r.addRegression(this.r);
        result.r.addRegression(b.r);
        return result;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ScaledRegression that = (ScaledRegression) o;
        return r.equals(that.r);
    }

    @Override
    public int hashCode() {
        return r.hashCode();
    }
}
