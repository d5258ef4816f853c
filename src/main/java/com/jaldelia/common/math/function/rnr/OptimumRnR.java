/*
 * Holds a point and its function value. The constructor keeps the given array as is, while getX
 * hands out a copy.
 */
package com.jaldelia.common.math.function.rnr;

import com.jaldelia.common.misc.Vec;

import org.jetbrains.annotations.NotNull;

public class OptimumRnR {
    private final double[] x;
    private final double y;

    OptimumRnR(double[] x, double y) {
        this.x = x;
        this.y = y;
    }

    @NotNull
    public double[] getX() {
        return Vec.copyOf(x);
    }

    public double getY() {
        return y;
    }
}
