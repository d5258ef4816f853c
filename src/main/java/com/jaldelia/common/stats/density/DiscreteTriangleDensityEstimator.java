/*
 * Restricts a triangle-kernel estimate to integers: base values are rescaled so they sum to 1 over
 * every integer from the floored minimum to the ceiled maximum.
 */
package com.jaldelia.common.stats.density;

import com.jaldelia.common.misc.Vec;

import gnu.trove.list.array.TDoubleArrayList;

import org.jetbrains.annotations.NotNull;

public final class DiscreteTriangleDensityEstimator extends AbstractDensity {
    @NotNull
    private final TriangleDensityEstimator base;

    private final double normalizer;

    public DiscreteTriangleDensityEstimator(double width, double[] xs) {
        // base must be set before getMin and getMax are called, since both read it.
        base = new TriangleDensityEstimator(width, xs);
        int max = (int)getMax();
        int min = (int)getMin();

        double p = 0;
        for (int x = min; x <= max; x++) {
            p += base.y(x);
        }

        // If base sums to 0.8 over those integers, for example, each value is scaled by 1.25.
        normalizer = 1 / p;
    }

    @Override
    public double getMin() { return Math.floor(base.getMin()); }

    @Override
    public double getMax() { return Math.ceil(base.getMax()); }

    @Override
    public double y(double x) {
        return base.y(x) * normalizer;
    }

    @Override
    public double[] getPlotXs() {
        TDoubleArrayList xs = new TDoubleArrayList();
        // The floor and ceiling of each base plot point, sorted and deduplicated, give the integer
        // plot positions.
        for (double x : base.getPlotXs()) {
            xs.add(Math.floor(x));
            xs.add(Math.ceil(x));
        }
        xs.sort();

        return Vec.uniq(xs.toArray());
    }
}
