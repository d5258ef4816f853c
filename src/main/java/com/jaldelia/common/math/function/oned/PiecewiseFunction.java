package com.jaldelia.common.math.function.oned;

import com.jaldelia.common.misc.Require;
import com.jaldelia.common.misc.Vec;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

/**
 * Function defined on a private copy of the sorted knots. y(x) dispatches to the exact-knot or the
 * in-between overload.
 */
public abstract class PiecewiseFunction extends PlottableFunction {
    @NotNull
    protected final double[] xs;

    protected PiecewiseFunction(@NotNull double[] xs) {
        Require.geq(xs.length, "xs length", 2);
        Require.sorted(xs);
        this.xs = Vec.copyOf(xs);
    }

    @Override
    public double getMin() {
        return xs[0];
    }

    @Override
    public double getMax() {
        return xs[xs.length - 1];
    }

    @Override
    public final double y(double x) {
        // x must lie within [first knot, last knot].
        Require.geq(x, "x", xs[0]);
        Require.leq(x, "x", xs[xs.length - 1]);

        int bs = Arrays.binarySearch(xs, x);

        if (bs >= 0)
            return value(x, bs);

        // On a miss, binarySearch returns -(insertion point)-1, so bin is the left knot. For
        // xs={0,1} and x=0.5 the search returns -2, giving bin 0.
        int bin = -bs - 2;
        return value(x, bin, bin + 1);
    }

    public double[] getXs() {
        return Vec.copyOf(xs);
    }

    /**
     * @return y value for the given x, which must be equal to one of the xs, that is, one of the knots.
     */
    protected abstract double value(double x, int i);

    /**
     * @return y value for the given x, which must lie between xs[bin0] and xs[bin1]
     */
    protected abstract double value(double x, int bin0, int bin1);
}
