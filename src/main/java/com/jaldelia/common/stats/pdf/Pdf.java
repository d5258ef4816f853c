package com.jaldelia.common.stats.pdf;

import com.jaldelia.common.math.function.log.LogFunction;

import org.jetbrains.annotations.NotNull;

public interface Pdf extends Density, LogFunction {
    /**
     * Maps a probability p to the x at which cumulative(x) equals p.
     */
    double invert(double p);

    /**
     * Cumulative distribution function
     *
     * @param x value
     * @return probability
     */
    @SuppressWarnings("JavaDoc")
    double cumulative(double x);

    @NotNull
    Cdf cdf();
}
