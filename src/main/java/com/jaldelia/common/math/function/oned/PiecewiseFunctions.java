/*
 * Static helper that interpolates between tabulated knots without building a function object.
 */
package com.jaldelia.common.math.function.oned;

import com.jaldelia.common.misc.Doubles;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

public class PiecewiseFunctions {
    public static double interpolate(double x, @NotNull double[] xs, double[] ys) {
        int bs = Arrays.binarySearch(xs, x);
        if (bs >= 0)
            return ys[bs];
        // x must lie within xs, so bin is the knot just left of x.
        int bin = -bs - 2;
        return Doubles.interpolate(x, xs[bin], ys[bin], xs[bin + 1], ys[bin + 1]);
    }

}
