/*
 * Joins consecutive knots with straight lines, returning the stored y exactly at knots and the
 * interpolated value between them.
 */
package com.jaldelia.common.math.function.oned;

import com.jaldelia.common.misc.Doubles;
import com.jaldelia.common.misc.Require;

import org.jetbrains.annotations.NotNull;

public class PiecewiseLinearFunction extends PiecewiseFunction {
    @NotNull
    private final double[] ys;

    public PiecewiseLinearFunction(@NotNull double[] xs, @NotNull double[] ys) {
        super(xs);
        Require.eqLength(xs, ys);
        this.ys = ys;
    }

    @Override
    protected double value(double x, int j, int bin1) {
        // j and bin1 come from PiecewiseFunction.y, where bin1 is always j + 1, so only j is read.
        double x0 = xs[j];
        double x1 = xs[j + 1];
        double y0 = ys[j];
        double y1 = ys[j + 1];
        return Doubles.interpolate(x, x0, y0, x1, y1);
    }

    @Override
    protected double value(double x, int i) {
        return ys[i];
    }
}
