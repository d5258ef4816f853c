package com.jaldelia.common.stats.pdf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jaldelia.common.math.function.oned.Splines;

import org.junit.Test;

public class PdfsTest {
    private static final double PHI_1 = 0.8413447460685429;

    /** Checks log, cumulative and invert at one x, and that invert undoes cumulative. */
    private static void check(Pdf pdf, double x, double log, double cumulative) {
        assertEquals(pdf + " log", log, pdf.log(x), 1e-9);
        assertEquals(pdf + " cumulative", cumulative, pdf.cumulative(x), 1e-7);
        assertEquals(pdf + " invert", x, pdf.invert(cumulative), 1e-6);
    }

    @Test
    public void logCumulativeAndInvert() {
        check(new GaussianPdf(1, 4), 3, -0.5 * Math.log(8 * Math.PI) - 0.5, PHI_1);
        // With one degree of freedom T is the Cauchy distribution.
        check(new TPdf(1, 2, 1), 3, -Math.log(4 * Math.PI), 0.75);
        check(new CauchyPdf(1, 2), 3, -Math.log(4 * Math.PI), 0.75);
        check(new CauchyPdf(1, 2), -1, -Math.log(4 * Math.PI), 0.25);
        check(new BetaPdf(2, 3), 0.4, Math.log(12 * 0.4 * 0.36), 0.5248);
        // Shapes below 1 are allowed: the arcsine distribution.
        check(new BetaPdf(0.5, 0.5), 0.25, -Math.log(Math.PI * Math.sqrt(0.25 * 0.75)), 1.0 / 3);
        check(new ExponentialPdf(2), 2, Math.log(0.5) - 1, 1 - Math.exp(-1));
        assertEquals(0, new ExponentialPdf(2).cumulative(-1), 0);
        assertEquals(Double.NEGATIVE_INFINITY, new ExponentialPdf(2).log(-1), 0);
        check(new BiExponentialPdf(1, 2), 3, Math.log(0.25) - 1, 1 - 0.5 * Math.exp(-1));
        check(new BiExponentialPdf(1, 2), -1, Math.log(0.25) - 1, 0.5 * Math.exp(-1));
        // g = 0.25 below mu = 0; slopes 1.5 below and -0.5 above.
        AbePdf abe = new AbePdf(0, 2, 0.25);
        check(abe, 2, Math.log(0.375) - 1, 1 - 0.75 * Math.exp(-1));
        check(abe, -1, Math.log(0.375) - 1.5, 0.25 * Math.exp(-1.5));
        assertEquals(2 * Math.log(3), abe.invert(0.75), 1e-12);
        check(new UniformPdf(1, 3), 2, Math.log(0.5), 0.5);
        assertEquals(Double.NEGATIVE_INFINITY, new UniformPdf(1, 3).log(3), 0);
        // InverseGamma(2, 1): log = -lnΓ(2) - 3 ln x - 1/x, cumulative = e^(-1/x) (1 + 1/x).
        InverseGamma ig = new InverseGamma(2, 1);
        check(ig.pdf(), 0.5, 3 * Math.log(2) - 2, 3 * Math.exp(-2));
        assertEquals(0.5, ig.invert(3 * Math.exp(-2)), 1e-6);
        assertEquals(0, ig.cumulative(0), 0);
        // Scaling Exponential(1) by 2 gives Exponential(2).
        check(new ScaledPdf(new ExponentialPdf(1), 2), 2, Math.log(0.5) - 1, 1 - Math.exp(-1));
    }

    @Test
    public void transformedPdf() {
        // One sample at the base median with a tent of half-width 0.25 and prior weight 1: the
        // transform has slope 0.5 at base quantile 0.25 and passes 0.125 there.
        Pdf base = new GaussianPdf(0, 1);
        double x = GaussianPdf.invertStandard(0.25);
        TransformedPdf t = TransformedPdf.create(base, 1, 0.25, new double[] {0});
        assertEquals(0.125, t.cumulative(x), 1e-9);
        assertEquals(0.5, t.cumulative(0), 1e-9);
        assertEquals(0.5 * base.y(x), t.y(x), 1e-9);
        assertEquals(x, t.invert(0.125), 1e-6);

        double[] xs = new double[200];
        for (int i = 0; i < xs.length; i++) xs[i] = GaussianPdf.invertStandard((i + 0.5) / xs.length) * 2;
        TransformedPdf q = TransformedPdf.create(xs, base, Splines.MonotoneMethod.NATURAL, 1);
        // The data are twice as wide as the base, so the transform moves the base quantile
        // Φ(1) toward its own, Φ(1/2).
        double c = q.cumulative(1);
        assertTrue("" + c, c < 0.75 && c > 0.65);
    }

    @Test
    public void loocvScoresAndHelpers() {
        // Leaving out 0 or 2 gives mean 1.5 or 0.5 and variance 0.5; leaving out 1 gives mean 1, variance 2.
        double ln2pi = Math.log(2 * Math.PI);
        double outer = -0.5 * (ln2pi + Math.log(0.5) + 4.5);
        assertEquals(2 * outer - 0.5 * (ln2pi + Math.log(2)), GaussianPdf.loocv(new double[] {0, 1, 2}), 1e-12);
        // Laplace with the median and mean absolute deviation of the other two points.
        double expected = Math.log(0.5) - 2 + Math.log(1 / 3.0) - 0.5 / 1.5 + 0 - 5;
        assertEquals(expected, BiExponentialPdf.loocv(new double[] {3, 0, 1}), 1e-12);
        assertTrue(Double.isNaN(BiExponentialPdf.loocv(new double[] {0, 1})));
        double[] xs = {1, 2, 3, 4};
        double t = new TPdf(2, 1, 3).log(4) + new TPdf(3, 1, 3).log(1)
                + new TPdf(8 / 3.0, Math.sqrt(7 / 3.0), 3).log(2) + new TPdf(7 / 3.0, Math.sqrt(7 / 3.0), 3).log(3);
        assertEquals(t, TPdf.loocv(3, xs), 1e-12);

        assertEquals(1, Pdfs.mean(new GaussianPdf(1, 4)), 1e-6);
        assertEquals(2, Pdfs.mean(new ExponentialPdf(2)), 1e-6);
        assertArrayEquals(new double[] {0.125, 0.375, 0.625, 0.875}, Pdfs.equalSample(new UniformPdf(0, 1).cdf().inverse(), 4), 1e-12);
        assertEquals(3, Pdfs.inverse(new GaussianPdf(1, 4).cdf(), Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY).y(PHI_1), 1e-6);
        assertEquals(new TPdf(0, 1, 2).log(1) + new TPdf(0, 1, 2).log(-2), Pdfs.logLikelihood(new double[] {1, -2}, new TPdf(0, 1, 2)), 1e-12);
    }
}
