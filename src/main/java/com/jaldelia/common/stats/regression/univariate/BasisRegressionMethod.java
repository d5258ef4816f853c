/*
 * Builds BasisRegression fits of one fixed degree and sizes the basis to the x-range of the data
 * it receives. Both entry points first find the smallest and largest x. They then ask the creator
 * for a BasisCalc over that range and add every sample. create takes parallel arrays. y takes
 * Sample objects and reads their first x.
 */
package com.jaldelia.common.stats.regression.univariate;

import com.jaldelia.common.misc.Vec;
import com.jaldelia.common.stats.regression.multivariate.Sample;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * Constructs basis regression.
 */
final class BasisRegressionMethod implements Regression11Method {

    private final int degree;

    private final BasisCalcCreator creator;

    public BasisRegressionMethod(final int degree, final BasisCalcCreator creator) {
        this.degree = degree;
        this.creator = creator;
    }

    @NotNull
    BasisCalc createBasisCalc(final double minX, final double maxX) {
        return creator.create(degree, minX, maxX);
    }

    @NotNull
    public BasisRegression create(@NotNull final double[] xs, @NotNull final double[] ys) {
        // The range comes from this data alone, so hinge knots follow wherever the given xs lie.
        final double minX = Vec.min(xs);
        final double maxX = Vec.max(xs);
        final BasisCalc basisCalc = createBasisCalc(minX, maxX);
        return new BasisRegression(basisCalc, xs, ys);
    }

    @NotNull
    public String name() {
        // Produces names such as Polynomial(3) from the creator's name and the degree.
        return creator.getName() + "(" + degree + ")";
    }

    @NotNull
    public Regression11 y(@NotNull final Collection<? extends Sample> samples) {
        final double minX = minX(samples);
        final double maxX = maxX(samples);
        final BasisRegression r = new BasisRegression(createBasisCalc(minX, maxX));
        for (final Sample sample : samples) {
            r.addSample(sample);
        }
        return r;
    }

    /**
     * An empty collection gives positive infinity here, and maxX gives negative infinity, so the
     * creator receives an inverted range.
     */
    private double minX(@NotNull final Collection<? extends Sample> samples) {
        double min = Double.POSITIVE_INFINITY;
        for (final Sample sample : samples) {
            final double x = sample.getX(0);
            if (x < min) {
                min = x;
            }
        }
        return min;
    }

    private double maxX(@NotNull final Collection<? extends Sample> samples) {
        double max = Double.NEGATIVE_INFINITY;
        for (final Sample sample : samples) {
            final double x = sample.getX(0);
            if (x > max) {
                max = x;
            }
        }
        return max;
    }

}
