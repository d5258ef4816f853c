/*
 * Base for functions with a finite domain, giving default sample points across it for plotting.
 */
package com.jaldelia.common.math.function.oned;

import com.jaldelia.common.misc.Vec;

import org.jetbrains.annotations.NotNull;

public abstract class PlottableFunction implements Function {
    public static final int nPoints = 500;

    public abstract double getMin();

    public abstract double getMax();

    public double[] getPlotXs() {
        return defaultPlotXs(getMin(), getMax());
    }

    @NotNull
    public static double[] defaultPlotXs(double min, double max) {
        // Always 500 points from min to max, produced by Vec.createRange.
        return Vec.createRange(min, max, nPoints);
    }
}
