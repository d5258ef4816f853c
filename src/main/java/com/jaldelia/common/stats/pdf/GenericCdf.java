/*
 * Adapts any Pdf to the Cdf interface. y forwards to the density's cumulative, derivative returns
 * the density itself, and each inverse call builds a new GenericInverse that forwards to invert.
 */
package com.jaldelia.common.stats.pdf;

import com.jaldelia.common.math.function.oned.Function;

import org.jetbrains.annotations.NotNull;

public class GenericCdf<T extends Pdf> implements Cdf {

    @NotNull
    private final T pdf;

    public GenericCdf(@NotNull T pdf) {
        this.pdf = pdf;
    }

    @NotNull
    @Override
    public T pdf() {
        return pdf;
    }

    @NotNull
    @Override
    public Function inverse() {
        return new GenericInverse(pdf);
    }

    @Override
    public double y(double x) {
        return pdf.cumulative(x);
    }

    @NotNull
    @Override
    public T derivative() {
        return pdf;
    }
}
