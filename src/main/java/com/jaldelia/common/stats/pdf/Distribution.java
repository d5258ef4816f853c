/*
 * Base for distributions on the support [min, max] that expose their density, CDF and quantile
 * function as objects. density, cumulative and invert evaluate those objects at one point.
 */
package com.jaldelia.common.stats.pdf;

import com.jaldelia.common.math.function.oned.Function;

import org.jetbrains.annotations.NotNull;

public abstract class Distribution {

    public final double min;

    public final double max;

    protected Distribution(double min, double max) {
        this.min = min;
        this.max = max;
    }

    @NotNull
    public abstract Pdf pdf();

    @NotNull
    public abstract Function inverse();

    @NotNull
    public abstract Cdf cdf();

    public double density(double x) {
        return pdf().y(x);
    }

    public double invert(double p) {
        return inverse().y(p);
    }

    public double cumulative(double x) {
        return cdf().y(x);
    }
}
