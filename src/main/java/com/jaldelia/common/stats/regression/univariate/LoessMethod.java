/*
 * Builds LoessRegression fits with a fixed degree and bandwidth. The one-argument constructor
 * takes LoessRegression.defaultBandwidth. Each call makes a fresh regression and loads it, from
 * parallel arrays in create or from Sample objects in y.
 */
package com.jaldelia.common.stats.regression.univariate;

import com.jaldelia.common.stats.regression.multivariate.Sample;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * Loess 11 regression method
 */
class LoessMethod implements Regression11Method {

    private final int degree;

    private final double bandwidth;

    public LoessMethod(final int degree) {
        this(degree, LoessRegression.defaultBandwidth);
    }

    public LoessMethod(final int degree, final double bandwidth) {
        this.degree = degree;
        this.bandwidth = bandwidth;
    }

    @NotNull
    public Regression11 create(@NotNull final double[] xs, @NotNull final double[] ys) {
        final LoessRegression r = new LoessRegression(degree, bandwidth);
        // addMultipleSamples takes ys first, then xs.
        r.addMultipleSamples(ys, xs);
        return r;
    }

    @NotNull
    public String name() {
        // The name shows only the degree, so methods that differ only in bandwidth print alike.
        return "Loess(" + degree + ")";
    }

    @NotNull
    public Regression11 y(@NotNull final Collection<? extends Sample> x) {
        final LoessRegression r = new LoessRegression(degree, bandwidth);
        for(final Sample s: x) {
            r.addSample(s);
        }
        return r;
    }

}
