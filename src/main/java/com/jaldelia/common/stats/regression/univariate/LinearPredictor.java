/*
 * Holds a line y = m x + b, built from a slope and intercept or through two samples, and sums
 * absolute residuals over points.
 */
package com.jaldelia.common.stats.regression.univariate;

import com.jaldelia.common.math.function.oned.Function;
import com.jaldelia.common.stats.regression.multivariate.Sample;

import org.jetbrains.annotations.NotNull;

/**
 * i'm having problems with naming this
 */
public class LinearPredictor implements Function {

    final double m;

    final double b;

    LinearPredictor(@NotNull final Sample first, @NotNull final Sample second) {
        final double dx = second.getX(0) - first.getX(0);
        final double dy = second.getY() - first.getY();
        // Two samples with the same first x give dx of zero, so m becomes infinite or NaN.
        m = dy / dx;
        // Through (1, 3) and (3, 7), m is 2 and b is 3 - 2 * 1 = 1.
        b = first.getY() - m * first.getX(0);
    }


    LinearPredictor(final double m, final double b) {
        this.m = m;
        this.b = b;
    }


    double error(@NotNull final XYSample[] points) {

        double err = 0.0;

        for (final XYSample p : points) {
            err += Math.abs(p.getY() - y(p.getX()));
        }
        return err;
    }

    public double y(final double x) {
        return m * x + b;
    }

    @NotNull
    public String toString() {
        return "LinearPredictor{" +
                "m=" + m +
                ", b=" + b +
                '}';
    }

}
