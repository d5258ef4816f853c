/*
 * Represents a step function with one strictly positive level per interval between consecutive
 * knots, and integrates it into cumulative areas at the knots.
 */
package com.jaldelia.common.math.function.oned;

import com.jaldelia.common.misc.Require;
import com.jaldelia.common.misc.Vec;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PiecewiseConstantPositiveFunction extends PiecewiseFunction {
    @NotNull
    private final double[] ys;

    public PiecewiseConstantPositiveFunction(@NotNull double[] xs, @NotNull double[] ys) {
        super(xs);
        // Interval j spans xs[j] to xs[j+1] and carries ys[j], so there is one more knot than
        // there are levels.
        Require.eq(xs.length, "xs.length", ys.length + 1, "ys.length+1");
        Require.gt(ys, "ys", 0.0);
        this.ys = Vec.copyOf(ys);
    }

    @Override
    protected double value(double x, int j, int bin1) {
        return ys[j];
    }

    @Override
    protected double value(double x, int i) {
        // The final knot has no interval of its own and takes the last level.
        return ys[Math.min(i, ys.length - 1)];
    }

    @NotNull
    public InvertiblePiecewiseLinearFunction integral() {
        double[] zs = new double[ys.length + 1];

        double z = 0;
        for (int i = 0; i < ys.length; i++) {
            double dz = ys[i] * (xs[i + 1] - xs[i]);
            // Each step adds at least 1e-10 of the running total, so an empty interval after
            // positive area still raises zs; xs {0,1,3} with ys {2,0.5} give zs {0,2,3}.
            z += Math.max(1.e-10 * z, dz);
            zs[i + 1] = z;
        }

        return new InvertiblePiecewiseLinearFunction(xs, zs);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        PiecewiseConstantPositiveFunction function = (PiecewiseConstantPositiveFunction) o;
        return Arrays.equals(ys, function.ys) && Arrays.equals(xs, function.xs);

    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(ys);
    }
}
