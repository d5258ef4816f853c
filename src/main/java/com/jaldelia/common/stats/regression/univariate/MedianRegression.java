/*
 * Fits a line that resists outliers by hopping between data points. From the current point, every
 * other point's slope is weighted by its horizontal distance, and the fit moves to the point at
 * the weighted median slope. Each hop makes a line through the new point and the previous one.
 * Hopping stops when it would return to the point just left, or after 18 hops. The last line is
 * the result, and every line made along the way is kept.
 */
package com.jaldelia.common.stats.regression.univariate;

import com.jaldelia.common.math.function.oned.Function;
import com.jaldelia.common.misc.Require;
import com.jaldelia.common.stats.regression.multivariate.Sample;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Fits a line by repeatedly picking the point at the weighted median slope.
 */
public class MedianRegression implements Regression11 {

    @NotNull
    private final LinearPredictor linearPredictor;

    private final int nSamples;

    @NotNull
    private final List<LinearPredictor> iterationResults;

    @SuppressWarnings({"VariableNotUsedInsideIf"})
    public MedianRegression(@NotNull final Sample[] points) {
        if (points.length < 2) {
            throw new IllegalArgumentException("too few points");
        } else {
            iterationResults = fit(points);
            // fit never returns an empty list, as noted at the start of its loop, so the last
            // entry exists.
            linearPredictor = iterationResults.get(iterationResults.size() - 1);
            nSamples = points.length;
        }
    }


    /**
     * Returns the index of the point whose slope from points[i] is the weighted median, with each
     * weight being |dx|.
     */
    static int improve(final int i, @NotNull final Sample[] points) {
        final WeightSlope[] wss = createWeightSlope(i, points);

        double totalWeight = 0.0;
        for (final WeightSlope ws : wss) {
            totalWeight += ws.weight;
        }

        // Zero total weight means every x equals the x of points[i].
        if (totalWeight == 0.0) {
            throw new IllegalArgumentException("all points have the same x-value, can't do a regression");
        }

        // With weights 1, 3 and 2 in slope order, the total is 6 and cap starts at 3. It drops to
        // 2, then to -1, so the second point is chosen.
        double cap = totalWeight * 0.5;

        // Points sharing the x of points[i], itself included, have weight zero. They can never be
        // the first to bring cap to zero, so improve never returns them.
        for (final WeightSlope ws : wss) {

            cap -= ws.weight;
            if (cap <= 0.0) {
                return ws.index;
            }
        }

        throw new IllegalArgumentException("shouldn't get here");

    }

    @NotNull
    private static WeightSlope[] createWeightSlope(final int i, @NotNull final Sample[] points) {
        final WeightSlope[] wss = new WeightSlope[points.length];
        final Sample p0 = points[i];
        for (int j = 0; j < wss.length; j++) {
            final Sample p = points[j];
            final double dx = p.getX(0) - p0.getX(0);
            final double dy = p.getY() - p0.getY();
            final double weight = Math.abs(dx);
            // A zero dx gives an infinite or NaN slope. Double.compare still orders it, and its
            // zero weight keeps it from being chosen.
            final double slope = dy / dx;

            wss[j] = new WeightSlope(weight, slope, j);
        }

        Arrays.sort(wss);
        return wss;
    }


    @SuppressWarnings({"ForLoopThatDoesntUseLoopVariable", "ForLoopWithMissingComponent"})
    @NotNull
    private static List<LinearPredictor> fit(@NotNull final Sample[] points) {
        final List<LinearPredictor> predictors = new ArrayList<LinearPredictor>();

        // i0 is the current point and i1 the one before it. Both start at 0, and improve never
        // returns its own start, so the first hop always adds a line.
        int i0 = 0;
        int i1 = 0;

        for (int iPredictor = 0; iPredictor < 18; iPredictor++) {
            final int iNew = improve(i0, points);
            // Coming back to the previous point means the line through the current pair is already
            // stored.
            if (i1 == iNew) {
                break;
            } else {
                i1 = i0;
                i0 = iNew;
                final LinearPredictor predictor = new LinearPredictor(points[i0], points[i1]);
                predictors.add(predictor);
            }
        }

        return predictors;
    }


    @NotNull
    public Function getFunction() {
        return linearPredictor;
    }

    public long getNSamples() {
        return nSamples;
    }

    @NotNull
    public List<LinearPredictor> getIterationResults() {
        return iterationResults;
    }

    private static class WeightSlope implements Comparable<WeightSlope> {

        private final double weight;

        private final double slope;

        private final int index;

        public WeightSlope(final double weight, final double slope, final int index) {
            this.weight = weight;
            this.slope = slope;
            this.index = index;
        }

        public int compareTo(@NotNull final WeightSlope o) {
            // Ordering by slope alone lets improve walk the cumulative weight in slope order.
            return Double.compare(slope, o.slope);
        }

    }

    static class Method implements Regression11Method {

        @NotNull
        public Regression11 create(@NotNull final double[] xs, @NotNull final double[] ys) {
            Require.eqLength(xs, ys);
            final XYSample[] points = new XYSample[xs.length];
            for (int i = 0; i < xs.length; i++) {
                points[i] = new XYSample(xs[i], ys[i]);
            }
            return new MedianRegression(points);
        }

        @NotNull
        public String name() {
            return "Median";
        }

        @NotNull
        public Regression11 y(@NotNull final Collection<? extends Sample> x) {
            // Index 0 is read as the x values and index 1 as the y values.
            final double[][] xys = XYSample.getXys(x.toArray(new Sample[x.size()]));
            final double[] ys = xys[1];
            final double[] xs = xys[0];
            return create(xs, ys);
        }
    }
}
