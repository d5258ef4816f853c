/*
 * Checks three integrators of the log evidence of a BoxedModel against a normalised Gaussian,
 * whose true evidence is 1 (log 0), and checks that fixing some dimensions yields a smaller
 * BoxedModel. SeparableIntegrator is given a looser tolerance than FullIntegrator.
 */
package com.jaldelia.common.stats.bayes.integrators;

import static org.junit.Assert.assertEquals;

import com.jaldelia.common.math.function.rnrlog.LogFunctionRnR;
import com.jaldelia.common.stats.bayes.BoxedModel;

import org.junit.Test;

public class BayesianIntegratorTest {
    /** A normalised 2-D Gaussian, means (1, -2) and sigmas (1, 0.5), over a wide box. */
    private static final BoxedModel MODEL = new BoxedModel(new LogFunctionRnR() {
        @Override
        public double log(double... x) {
            double u = x[0] - 1;
            double v = (x[1] + 2) / 0.5;
            // Subtracts log(2π·σ1·σ2) with σ1·σ2 = 0.5, so the density integrates to 1.
            return -0.5 * (u * u + v * v) - Math.log(2 * Math.PI * 0.5);
        }

        @Override
        public int n() {
            return 2;
        }
    }, new double[][] {{-10, 10}, {-12, 8}});

    @Test
    public void evidenceOfNormalisedGaussian() {
        assertEquals(0, new FullIntegrator().integrate(MODEL), 1e-6);
        assertEquals(0, new SeparableIntegrator().integrate(MODEL), 1e-3);
        // Peak log(1/π) plus the log of widths 2√2 and √2, where the log drops by 1.
        assertEquals(Math.log(4 / Math.PI), new WidthIntegrator().integrate(MODEL), 1e-6);
    }

    @Test
    public void subModelFixesTheGivenDimensions() {
        // NaN leaves the second dimension free; the first is fixed at 1.
        BoxedModel sub = new BoxedModel(MODEL, new double[] {1, Double.NaN});
        assertEquals(1, sub.n());
        // The sub-model keeps only the free dimension's bounds, [−12, 8].
        assertEquals(-12, sub.getBox()[0][0], 0);
        assertEquals(MODEL.log(1, -1), sub.log(-1), 0);
    }
}
