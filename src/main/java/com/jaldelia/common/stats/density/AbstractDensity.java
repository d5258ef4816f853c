/*
 * Base for density estimators, with static helpers that turn a point count and a power in [0, 1]
 * into a neighbour count or a bucket width; toString reports the concrete class name.
 */
package com.jaldelia.common.stats.density;

import com.jaldelia.common.math.function.oned.PlottableFunction;
import com.jaldelia.common.misc.Require;
import com.jaldelia.common.misc.Vec;
import com.jaldelia.common.stats.pdf.Density;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractDensity extends PlottableFunction implements Density {
    public static int bandwidth(@NotNull double[] xs, double power) {
        int nPoints = xs.length;
        return bandwidth(1, nPoints, power);
    }

    /**
     * Range divided by the truncated count^(1 - power); for power 0.5, 100 points spanning 20 give
     * 20 / 10 = 2.
     */
    public static double bucketWidth(double power, double min, double max, int length) {
        return (max - min) / bandwidth(1, length, 1 - power);
    }

    public static double bucketWidth(double power, @NotNull double[] xs) {
        return bucketWidth(power, Vec.min(xs), Vec.max(xs), xs.length);
    }

    public static int bandwidth(int min, int max, double power) {
        Require.geq(power, "power", 0.0);
        Require.leq(power, "power", 1.0);
        Require.geq(max, "max", min, "min");

        // Raises the count above min - 1 to the power, truncates, then shifts back; min 1, max 100
        // and power 0.5 give 10.
        int offset = min - 1;
        int k = (int)Math.pow(max - offset, power);

        return k + offset;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
