/*
 * Builds a density on [0, 1] that mixes a uniform part, weighted by priorWeight, with one triangle
 * of half-width halfWidth per sample. Triangle parts that would fall past 0 or 1 are mirrored back
 * inside. The constructor records slope changes at each triangle's corners, then walks the sorted
 * breakpoints once to get the piecewise-linear height ys and its exact running integral
 * cumulatives, rebased to zero at x = 0.
 */
package com.jaldelia.common.stats.density;

import com.jaldelia.common.math.function.oned.Function;
import com.jaldelia.common.math.function.oned.Functions;
import com.jaldelia.common.math.function.oned.Spline;
import com.jaldelia.common.math.function.oned.Splines;
import com.jaldelia.common.misc.Doubles;
import com.jaldelia.common.misc.Require;
import com.jaldelia.common.misc.Vec;
import com.jaldelia.common.stats.pdf.Cdf;
import com.jaldelia.common.stats.pdf.Pdf;

import gnu.trove.map.hash.TDoubleIntHashMap;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

public class UnitTrianglePdf extends AbstractDensity implements Pdf {
    private final double[] xs;
    @NotNull
    private final double[] ys;
    @NotNull
    private final double[] cumulatives;
    private final double priorY;
    private final double triangleWeight;

    public UnitTrianglePdf(double priorWeight, double halfWidth, @NotNull double... samples) {
        Require.gt(priorWeight, "prior weight", 0);
        Require.gt(halfWidth, "halfWidth", 0);
        Require.lt(halfWidth, "halfWidth", 0.5);
        Require.geq(samples, "samples", 0);
        Require.leq(samples, "samples", 1);

        // Each unit-slope triangle encloses halfWidth squared, so triangleWeight gives it area
        // 1/(priorWeight + n). The uniform part gets priorWeight/(priorWeight + n), for a total of
        // 1.
        priorY = priorWeight / (priorWeight + samples.length);
        triangleWeight = 1.0 / (halfWidth * halfWidth * (priorWeight + samples.length));

        TDoubleIntHashMap slopes = new TDoubleIntHashMap();
        // 0 and 1 are always breakpoints, so binary search inside [0, 1] always finds a segment,
        // and the rebasing below can find 0.
        slopes.put(0, 0);
        slopes.put(1, 0);

        for (double sample : samples) {
            if (sample < halfWidth) {
                addSampleToSlope(halfWidth, slopes, -sample);
            }
            if (sample > 1 - halfWidth) {
                addSampleToSlope(halfWidth, slopes, 2 -sample);
            }
            addSampleToSlope(halfWidth, slopes, sample);
        }

        xs = slopes.keys();
        Arrays.sort(xs);

        ys = new double[xs.length];

        cumulatives = new double[xs.length];

        double lastX = xs[0];
        double lastY = 0;
        double y = 0;
        double cumulative = 0;
        double slope = 0;

        // Applying the slope change at x only after y is advanced means each segment uses the
        // slope to its left. The trapezoid rule is exact because y is linear between breakpoints.
        // Example: halfWidth 0.1 and one sample at 0.5 make y climb to 0.1 at 0.5 and return to 0
        // at 0.6, for an area of 0.01.
        for (int i = 0; i < xs.length; i++) {
            double x = xs[i];
            double dx = x - lastX;
            y += slope * dx;
            cumulative += 0.5 * (y + lastY) * dx;
            slope += slopes.get(x);

            lastX = x;
            lastY = y;

            ys[i] = y;
            cumulatives[i] = cumulative;
        }

        // Breakpoints can lie below 0, from left corners or mirrored triangles, so cumulatives
        // start there and are shifted to be 0 at x = 0.
        int zeroIndex = Arrays.binarySearch(xs, 0);
        double cumulativeAtZero = cumulatives[zeroIndex];
        Vec.plusEquals(cumulatives, -cumulativeAtZero);
    }

    private static void addSampleToSlope(double width, @NotNull TDoubleIntHashMap slopes, double sample) {
        // The slope rises by 1 at the left corner, drops by 2 at the peak and rises by 1 at the
        // right corner; corners that coincide add up.
        slopes.adjustOrPutValue(sample - width, 1, 1);
        slopes.adjustOrPutValue(sample, -2, -2);
        slopes.adjustOrPutValue(sample + width, 1, 1);
    }

    @Override
    public double getMin() {
        return 0;
    }

    @Override
    public double getMax() {
        return 1;
    }

    @Override
    public double y(double x) {
        return priorY + triangleWeight * triangleY(x);
    }

    private double triangleY(double x) {
        int i = getIndex(x);
        if (i >= 0) return ys[i];

        // The insertion point minus one is the breakpoint below x, and linear interpolation is
        // exact on that linear segment.
        int j = -i - 2;
        return Doubles.interpolate(x, xs[j], ys[j], xs[j + 1], ys[j + 1]);
    }

    private int getIndex(double x) {
        Require.inRange("Unit Density", x, "x", 0, 1);
        return Arrays.binarySearch(xs, x);
    }

    @Override
    public double invert(double p) {
        Function cumulativeFunction = new Function() {
            @Override
            public double y(double x) {
                return cumulative(x);
            }
        };

        // Searches [0, 1] for where cumulative(x) meets p, to a tolerance of 1e-10.
        return Functions.findBracketedRoot(cumulativeFunction, p, 0, 1, 1e-10, 1e-10);
    }

    @Override
    public double cumulative(double x) {
        return x * priorY + triangleWeight * triangleCumulative(x);
    }

    private double triangleCumulative(double x) {
        int i = getIndex(x);
        if (i >= 0) return cumulatives[i];

        int j = -i - 2;
        // The running integral is quadratic on each segment, and a cubic Hermite fit that uses the
        // heights as end slopes reproduces it exactly.
        return Doubles.cubicHermiteInterpolate(x, xs[j], xs[j + 1], cumulatives[j], cumulatives[j + 1], ys[j], ys[j + 1]);
    }

    @NotNull
    @Override
    public Cdf cdf() {
        return new MyCdf();
    }

    @Override
    public double log(double x) {
        // The result is finite for any x in [0, 1], because priorWeight > 0 keeps y above zero.
        return Math.log(y(x));
    }

    private class MyCdf implements Cdf {
        @NotNull
        private final Spline spline;

        /**
         * Prebuilds the same piecewise-quadratic CDF as a Hermite spline, using the density at
         * each breakpoint as its slope.
         */
        MyCdf() {
            double[] cdfDyDxs = new double[xs.length];
            double[] cdfYs = new double[xs.length];
            for (int i = 0; i < xs.length; i++) {
                cdfDyDxs[i] = priorY + triangleWeight * ys[i];
                cdfYs[i] = xs[i] * priorY + triangleWeight * cumulatives[i];
            }
            spline = Splines.createCubicHermiteSpline(xs, cdfYs, cdfDyDxs);
        }

        @NotNull
        @Override
        public Pdf pdf() {
            return UnitTrianglePdf.this;
        }

        @NotNull
        @Override
        public Function inverse() {
            return new Function() {
                @Override
                public double y(double p) {
                    return UnitTrianglePdf.this.invert(p);
                }
            };
        }

        @NotNull
        @Override
        public Function derivative() {
            return pdf();
        }

        @Override
        public double y(double x) {
            return spline.y(x);
        }
    }
}
