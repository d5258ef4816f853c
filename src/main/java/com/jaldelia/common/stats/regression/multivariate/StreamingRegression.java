/*
 * Regression that takes samples one at a time and exposes the fitted function and the sample
 * count.
 */
package com.jaldelia.common.stats.regression.multivariate;

import com.jaldelia.common.math.function.rnr.FunctionRnR;

import org.jetbrains.annotations.NotNull;

public interface StreamingRegression {
    void addSample(Sample sample);

    @NotNull
    FunctionRnR getFunction();

    long getNSamples();
}
