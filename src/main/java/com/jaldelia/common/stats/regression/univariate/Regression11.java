package com.jaldelia.common.stats.regression.univariate;

import com.jaldelia.common.math.function.oned.Function;

import org.jetbrains.annotations.NotNull;

/**
 * 1-dimensional X to 1-dimensional Y regression
 */
public interface Regression11 {

    /**
     * Fitted curve mapping one x to one y.
     */
    @NotNull
    Function getFunction();

    /**
     * Number of samples that went into the fit.
     */
    long getNSamples();

}
