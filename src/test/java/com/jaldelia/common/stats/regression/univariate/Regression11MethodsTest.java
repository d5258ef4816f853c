/*
 * Checks that each univariate Regression11Method reproduces data generated from a shape it can
 * represent exactly, that median regression ignores an outlier and rejects degenerate input, and
 * that resampling returns 1000 fits. fit builds ys from a formula at the given xs and returns the
 * fitted function.
 */
package com.jaldelia.common.stats.regression.univariate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.jaldelia.common.math.function.oned.Function;
import com.jaldelia.common.stats.regression.multivariate.Sample;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.DoubleUnaryOperator;

import org.junit.Test;

public class Regression11MethodsTest {
    private static final double[] XS = {0, 1, 2, 3, 4};

    private static Function fit(Regression11Method method, double[] xs, DoubleUnaryOperator f) {
        double[] ys = new double[xs.length];
        for (int i = 0; i < xs.length; i++) ys[i] = f.applyAsDouble(xs[i]);
        return method.create(xs, ys).getFunction();
    }

    @Test
    public void methodsFitTheirOwnShapes() {
        // A quadratic fit is exact, so 5² + 1.
        assertEquals(26, fit(Regression11Methods.polynomial(2), XS, x -> x * x + 1).y(5), 1e-9);
        // One hinge at the middle of [0, 4].
        assertEquals(6, fit(Regression11Methods.hinge(2), XS, x -> x + 3 * Math.max(x - 2, 0)).y(3), 1e-9);
        // The smooth hinge at 2 is ((x - 1) / 2)² on [1, 3] and x - 2 above it.
        DoubleUnaryOperator smooth = x -> x < 1 ? 0 : x > 3 ? x - 2 : (x - 1) * (x - 1) / 4;
        // At 2.5 the smooth term is (1.5)²/4 = 0.5625, so 1 + 2.5 + 2·0.5625.
        assertEquals(1 + 2.5 + 2 * 0.5625, fit(Regression11Methods.smooth(2), XS, x -> 1 + x + 2 * smooth.applyAsDouble(x)).y(2.5), 1e-9);
        assertEquals(5, fit(Regression11Methods.loess(1), XS, x -> 2 * x).y(2.5), 1e-9);
        // A local quadratic recovers x² exactly: 2.5² = 6.25.
        assertEquals(6.25, fit(Regression11Methods.loess(2), XS, x -> x * x).y(2.5), 1e-9);
        // The two copies of the largest x both belong to the window at x = 5.
        double[] tied = {1, 2, 3, 4, 5, 5};
        assertEquals(5, Regression11Methods.loess(1, 0.0).create(tied, tied).getFunction().y(5), 1e-9);
    }

    @Test
    public void medianAndResampled() {
        // The outlier at x = 4 does not move the median line y = x.
        Function median = Regression11Methods.median().create(XS, new double[] {0, 1, 2, 3, 100}).getFunction();
        assertEquals(10, median.y(10), 1e-12);
        // A single point is rejected.
        assertThrows(IllegalArgumentException.class, () -> Regression11Methods.median().create(new double[] {1}, new double[] {1}));
        // All x equal is rejected.
        assertThrows(IllegalArgumentException.class, () -> Regression11Methods.median().create(new double[] {1, 1, 1}, new double[] {1, 2, 3}));

        List<Sample> samples = new ArrayList<>();
        for (int x = 0; x < 10; x++) samples.add(new XYSample(x, 2 * x));
        List<Function> fits = Regression11Methods.resampledRegressions(samples, new Random(1), Regression11Methods.polynomial(1));
        assertEquals(1000, fits.size());
        // The samples lie exactly on y = 2x, so each of the 1000 fits predicts 40 at x = 20.
        for (Function f : fits) assertEquals(40, f.y(20), 1e-8);
    }
}
