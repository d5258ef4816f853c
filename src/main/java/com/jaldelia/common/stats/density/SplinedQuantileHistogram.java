package com.jaldelia.common.stats.density;

import com.jaldelia.common.math.function.oned.PlottableFunction;
import com.jaldelia.common.math.function.oned.Splines;
import com.jaldelia.common.misc.Require;
import com.jaldelia.common.misc.Vec;

import org.jetbrains.annotations.NotNull;

/**
 * Density taken from a smooth curve through the quantile points rather than from flat bars.
 */
public class SplinedQuantileHistogram extends AbstractDensity {
    @NotNull
    private final PlottableFunction splineDerivative;

    public SplinedQuantileHistogram(@NotNull double[] xs) {
        this(0.6, xs);
    }

    public SplinedQuantileHistogram(double bandwidthPower, @NotNull double[] xs) {
        this(bandwidth(1, xs.length, 1 - bandwidthPower), xs);
    }

    /**
     * @param nBuckets the number of quantile intervals used as spline control points
     * @param xs values to calculate the quantiles
     */
    public SplinedQuantileHistogram(int nBuckets, @NotNull double... xs) {
        Require.gt(xs.length, "number of data points", 1);

        // There are nBuckets + 1 quantile levels from 0 to 1, which are used as the spline's y
        // values.
        final double[] qs = Vec.createRange(0, 1, nBuckets + 1);
        final double[] boundaries = Vec.quantiles(qs, xs);

        // the last boundary is set to the exact maximum of the data
        boundaries[boundaries.length - 1] = Vec.max(xs);

        // The spline maps a boundary to its quantile level, so it acts as an interpolated CDF. Its
        // derivative is used as the density.
        splineDerivative = Splines.createNaturalCubicSpline(boundaries, qs).derivative();
    }

    @Override
    public double getMin() {
        return splineDerivative.getMin();
    }

    @Override
    public double getMax() {
        return splineDerivative.getMax();
    }

    @Override
    public double y(double x) {
        // The spline's domain runs from the first boundary to the exact data maximum. Outside it
        // the density is 0.
        if (x < splineDerivative.getMin() || x > splineDerivative.getMax()) return 0;
        return splineDerivative.y(x);
    }
}
