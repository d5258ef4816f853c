package com.jaldelia.common.math.function.oned;

import org.jetbrains.annotations.NotNull;

/**
 * Piecewise function whose first derivative is also available. getXs returns a copy of the knots.
 */
public abstract class Spline extends PiecewiseFunction implements DifferentiableFunction {
    public Spline(@NotNull double[] xs) {
        super(xs);
    }

    /** @return the first derivative of this function as a function of x.*/
    @Override
    @NotNull
    public abstract PlottableFunction derivative();

    @Override
    public double[] getXs() {
        return super.getXs();
    }
}
