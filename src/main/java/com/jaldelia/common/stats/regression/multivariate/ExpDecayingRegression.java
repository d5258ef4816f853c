/*
 * Ordinary least squares in which every new sample first scales all accumulated sums by lambda, so
 * the sample added k steps earlier weighs lambda^k. For example, lambda 0.5 over three samples
 * leaves weights 0.25, 0.5 and 1, and lambda 1 gives plain OLS.
 */
package com.jaldelia.common.stats.regression.multivariate;

import com.jaldelia.common.misc.Require;

import org.jetbrains.annotations.NotNull;

/**
 * Exponentially decaying multi-x regression. Considers older samples with decaying weight.
 */
public class ExpDecayingRegression extends OlsRegression
{
    private final double lambda;

    public ExpDecayingRegression(double lambda, boolean useConstant)
    {
        super(useConstant);
        Require.gt(lambda, "lambda", 0);
        Require.leq(lambda, "lambda", 1);
        this.lambda = lambda;
    }

    @Override public void addSample(@NotNull Sample sample)
    {
        decay(lambda);
        super.addSample(sample);
    }
}
