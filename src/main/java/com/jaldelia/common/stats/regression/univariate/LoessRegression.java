/*
 * Stores raw (x, y) pairs for a local regression, and nothing is fitted until getFunction. That
 * call snapshots the points, picks a neighbourhood size k from the degree, the count of distinct x
 * and the bandwidth, and passes everything to a LoessRegressionFunction that fits anew at each
 * queried x.
 */
package com.jaldelia.common.stats.regression.univariate;

import com.jaldelia.common.math.function.oned.Function;
import com.jaldelia.common.misc.Vec;
import com.jaldelia.common.stats.density.AbstractDensity;
import com.jaldelia.common.stats.regression.multivariate.Sample;

import gnu.trove.list.array.TDoubleArrayList;

import org.jetbrains.annotations.NotNull;

class LoessRegression extends AbstractUnweightedRegression11 {

    /**
     * Counts every added pair, duplicates included, so it tracks the list sizes.
     */
    private long nSamples;

    private final TDoubleArrayList xs = new TDoubleArrayList();

    private final TDoubleArrayList ys = new TDoubleArrayList();

    private final int degree;

    private final double bandwidth;

    public final static double defaultBandwidth = 0.75;

    public LoessRegression(final int degree, final double bandwidth) {
        this.degree = degree;
        this.bandwidth = bandwidth;
    }

    @NotNull
    public Function getFunction() {
        // Taking array snapshots means later addSample calls leave an already returned function
        // unchanged.
        final double[] xArray = xs.toArray();
        final double[] yArray = ys.toArray();

        final int k = calcK(degree, xArray);

        return new LoessRegressionFunction(degree, k, xArray, yArray);
    }

    public long getNSamples() {
        return nSamples;
    }

    public void addSample(final double y, final double x) {
        nSamples++;
        xs.add(x);
        ys.add(y);
    }

    public void addSample(final double y, @NotNull final double[] x) {
        if (x.length == 1) {
            addSample(y, x[0]);
        } else {
            // Only single-x samples are supported; longer arrays are rejected.
            throw new UnsupportedOperationException();
        }
    }

    private int calcK(final int degree, @NotNull final double[] xs) {
        // k is based on distinct x values rather than the raw count, because
        // LoessRegressionFunction requires at least k distinct x values.
        final int nDistinct = Vec.countDistinct(xs);
        return AbstractDensity.bandwidth(degree + 1, nDistinct, bandwidth);
    }

    public void addSample(@NotNull final Sample s) {
        addSample(s.getY(), s.getX(0));
    }

}
