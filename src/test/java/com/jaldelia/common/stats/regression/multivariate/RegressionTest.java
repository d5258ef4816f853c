/*
 * Checks the multivariate regressions: streaming OLS with an optional constant, sample weights,
 * merging with plus and singular cases; exponential decay as a weighted OLS; ScaledRegression's
 * product form; and the conjugate posterior and evidence of BayesianLinearRegression. Samples are
 * added as y first, then x, then an optional weight.
 */
package com.jaldelia.common.stats.regression.multivariate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.jaldelia.common.math.function.oned.SpecialFunctions;

import org.junit.Test;

public class RegressionTest {
    @Test
    public void leastSquares() {
        // (0,0), (1,1), (2,1), (3,2): slope 3/5, intercept 0.1, sse 0.2 against ss 2.
        OlsRegression ols = new OlsRegression(true);
        double[] ys = {0, 1, 1, 2};
        for (int x = 0; x < 4; x++) ols.addSample(ys[x], x);
        // The slope comes first and the constant last.
        assertArrayEquals(new double[] {0.6, 0.1}, ols.getCoefficients(), 1e-12);
        assertEquals(0.2, ols.sse(), 1e-12);
        // R² = 1 − sse/ss = 1 − 0.2/2.
        assertEquals(0.9, ols.r2(), 1e-12);
        // Adjusted R² = 1 − (1 − R²)(n − 1)/(n − p) with n = 4 samples and p = 2 coefficients.
        assertEquals(1 - 0.1 * 3 / 2, ols.adjR2(), 1e-12);
        // 0.6·3 + 0.1.
        assertEquals(1.9, ols.getFunction().y(3), 1e-12);
        String text = ols.toString();
        assertTrue(text, text.contains("4 samples") && text.contains("0.600") && text.contains("R^2 = 0.9000"));

        // Two halves merged give the same fit; a weight of 2 counts a sample twice.
        OlsRegression a = new OlsRegression(true);
        OlsRegression b = new OlsRegression(true);
        a.addSample(0, 0);
        a.addSample(1, 1);
        // Same as addSample(1, 2).
        b.addSample(new ArraySample(1, new double[] {2}));
        b.addSample(2, 3);
        StreamingRegression sum = a.plus(b);
        assertEquals(4, sum.getNSamples());
        assertEquals(1.9, sum.getFunction().y(3), 1e-12);
        OlsRegression weighted = new OlsRegression(false);
        // y = 2 at x = 1 with weight 2.
        weighted.addSample(2, 1, 2);
        weighted.addSample(5, 2);
        // Without a constant: b = (2·1·2 + 2·5) / (2·1 + 4) = 14 / 6.
        assertArrayEquals(new double[] {14 / 6.0}, weighted.getCoefficients(), 1e-12);

        OlsRegression singular = new OlsRegression(true);
        singular.addSample(1, 1);
        singular.addSample(2, 1);
        // Two samples at the same x leave the constant undetermined; toString reports this rather
        // than throwing.
        assertTrue(singular.toString().contains("singular matrix, coefficients are unavailable"));
        // With no samples, asking for coefficients throws.
        assertThrows(IllegalStateException.class, () -> new OlsRegression(true).getCoefficients());

        // Decay 0.5 weighs the samples 0.25, 0.5 and 1, like a weighted OLS.
        ExpDecayingRegression decaying = new ExpDecayingRegression(0.5, true);
        OlsRegression same = new OlsRegression(true);
        double[][] xys = {{0, 0}, {1, 1}, {2, 3}};
        for (int i = 0; i < 3; i++) {
            decaying.addSample(xys[i][1], xys[i][0]);
            // The weight 0.5^(2−i) gives the newest sample 1 and each older one half the next.
            same.addSample(xys[i][1], xys[i][0], Math.pow(0.5, 2 - i));
        }
        assertArrayEquals(same.getCoefficients(), decaying.getCoefficients(), 1e-12);
        // A decay above 1 is rejected.
        assertThrows(IllegalArgumentException.class, () -> new ExpDecayingRegression(1.5, true));

        // y = x1 (2 x2 + 3 x3).
        ScaledRegression scaled = new ScaledRegression();
        scaled.addSample(4, new double[] {2, 1, 0});
        scaled.addSample(3, new double[] {1, 0, 1});
        scaled.addSample(new ArraySample(15, new double[] {3, 1, 1}));
        // 2·(2·1 + 3·1) = 10.
        assertEquals(10, scaled.getFunction().y(2, 1, 1), 1e-10);
        assertEquals(3, scaled.plus(new ScaledRegression()).getNSamples());
        // One x value after samples of three is rejected.
        assertThrows(IllegalArgumentException.class, () -> scaled.addSample(1, new double[] {1}));
    }

    @Test
    public void bayesianLinearRegression() {
        // Prior mean 0, variance 1, a = b = 1; samples (x, y) = (1, 2) and (2, 3).
        BayesianLinearRegression r = new BayesianLinearRegression(new double[] {0}, new double[][] {{1}}, 1, 1);
        // ys {2, 3} with one feature per sample, x = 1 and x = 2.
        r.addSamples(new double[] {2, 3}, new double[] {1, 2});
        BayesianLinearRegression.ParameterDistribution posterior = r.getPosteriorDistribution();
        // Precision 1 + 1 + 4 = 6, mean 8 / 6, a = 1 + 2/2, b = (2 + 4 + 9 - 64/6) / 2.
        assertArrayEquals(new double[] {8 / 6.0}, posterior.mu(), 1e-12);
        assertEquals(6, posterior.precision().get(0, 0), 1e-12);
        assertEquals(2, posterior.a(), 1e-12);
        double b = (15 - 64 / 6.0) / 2;
        assertEquals(b, posterior.b(), 1e-12);
        // This is lnΓ(aₙ) − ½ln|Λₙ| − aₙ ln bₙ − (n/2) ln 2π with aₙ = 2 and n = 2; the prior
        // terms vanish for a = b = 1 and unit precision.
        double lme = SpecialFunctions.lnGamma(2) - 0.5 * Math.log(6) - 2 * Math.log(2 * Math.PI * b) + Math.log(2 * Math.PI);
        assertEquals(lme, r.logModelEvidence(), 1e-9);
        // Two features against a one-dimensional prior are rejected.
        assertThrows(IllegalArgumentException.class, () -> r.addSample(1, new double[2]));
        // ys and xs of different lengths are rejected.
        assertThrows(IllegalArgumentException.class, () -> r.addSamples(new double[2], new double[1]));
    }
}
