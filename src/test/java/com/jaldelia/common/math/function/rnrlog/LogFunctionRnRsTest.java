/*
 * Tests multivariate minimization of a quadratic form, and box-bounded integration and
 * maximization of a function given by its log through LogFunctionRnR.
 */
package com.jaldelia.common.math.function.rnrlog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.jaldelia.common.math.Jama.Matrix;
import com.jaldelia.common.math.function.rnr.FunctionRnRs;
import com.jaldelia.common.math.function.rnr.OptimumRnR;
import com.jaldelia.common.math.function.rnr.QuadraticForm;

import org.jetbrains.annotations.NotNull;
import org.junit.Test;

public class LogFunctionRnRsTest {
    /** exp of this is a 2-D Gaussian with means (1, -1) and sigmas (1, 2), scaled by e^3. */
    private static final LogFunctionRnR GAUSS = new LogFunctionRnR() {
        @Override
        public double log(@NotNull double... x) {
            // u and v are the standardized offsets; v divides by the sigma of 2.
            double u = x[0] - 1;
            double v = (x[1] + 1) / 2;
            return 3 - 0.5 * (u * u + v * v);
        }

        @Override
        public int n() {
            return 2;
        }
    };

    @Test
    public void minimizeQuadraticForm() {
        Matrix m = new Matrix(new double[][] {{2, 1}, {1, 3}});
        // The quadratic form is expected to reach 0 at its vector (1, 2).
        OptimumRnR min = FunctionRnRs.minimize(new QuadraticForm(m, new double[] {1, 2}), new double[] {0, 0}, 1e-12, 50, 0);
        assertArrayEquals(new double[] {1, 2}, min.getX(), 1e-4);
        assertEquals(0, min.getY(), 1e-8);
    }

    @Test
    public void integrateAndMaximizeOverBox() {
        // Each side spans ten sigmas around the mean: 1 ± 10 and -1 ± 20, so the tails left out
        // are negligible at this tolerance.
        double[][] box = {{-9, 11}, {-21, 19}};
        // The integral is e^3 · 2π · 1 · 2.
        assertEquals(3 + Math.log(4 * Math.PI), LogFunctionRnRs.integrateLogBox(GAUSS, box, 1e-8), 1e-6);
        OptimumRnR max = LogFunctionRnRs.maximize(GAUSS, box, 1e-10);
        // The unconstrained maximum is the mean, where the log is 3.
        assertArrayEquals(new double[] {1, -1}, max.getX(), 1e-3);
        assertEquals(3, max.getY(), 1e-6);
        // A box that stops at x = 0 keeps the search inside it.
        assertEquals(0, LogFunctionRnRs.maximize(GAUSS, new double[][] {{-5, 0}, {-5, 5}}, 1e-10).getX()[0], 1e-3);
        // A box whose lower bound is above its upper bound is rejected.
        assertThrows(IllegalArgumentException.class, () -> LogFunctionRnRs.maximize(GAUSS, new double[][] {{1, 0}, {0, 1}}, 1e-6));
        // A box row with three numbers instead of two is rejected.
        assertThrows(IllegalArgumentException.class, () -> LogFunctionRnRs.integrateLogBoxApprox(GAUSS, new double[][] {{0, 1, 2}, {0, 1}}));
    }
}
