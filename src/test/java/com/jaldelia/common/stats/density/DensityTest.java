package com.jaldelia.common.stats.density;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.jaldelia.common.math.function.oned.Functions;
import com.jaldelia.common.math.function.oned.SpecialFunctions;
import com.jaldelia.common.stats.pdf.Density;
import com.jaldelia.common.stats.pdf.Pdf;
import com.jaldelia.common.stats.pdf.UniformPdf;

import org.junit.Test;

public class DensityTest {
    private static final double[] XS = {1, 2, 2.5, 3, 3.2, 4, 8, 9};

    /** The deviation at x is Beta(count + prior, total - count + 1 - prior), scaled into y's units. */
    private static void checkDeviation(Deviator d, double x, double a, double b, double scale) {
        Pdf pdf = d.getDeviationFunction().y(x);
        assertEquals(SpecialFunctions.incompleteBeta(a, b, 0.1), pdf.cumulative(0.1 * scale), 1e-12);
    }

    @Test
    public void estimatesFromSamples() {
        // Four buckets of width 2 on [1, 9] hold 3, 3, 0 and 2 of the 8 samples.
        StandardHistogram standard = new StandardHistogram(4, XS);
        assertEquals(3 / 16.0, standard.y(2), 0);
        assertEquals(0, standard.y(6), 0);
        assertEquals(2 / 16.0, standard.y(9), 0);
        assertEquals(0, standard.y(9.5), 0);
        assertThrows(IllegalArgumentException.class, () -> new StandardHistogram(2, 1, 1));

        // k = 1 gives every point a width of 1; at 0.5 the two nearest points add tricube(0.5).
        AdaptiveHistogram adaptive = AdaptiveHistogram.ofBandwidth(0, 0, 1, 2, 3);
        assertArrayEquals(new double[] {1, 1, 1, 1}, adaptive.getWidths(), 0);
        assertEquals(2 * Math.pow(1 - 0.125, 3) / 4 * 70 / 81, adaptive.y(0.5), 1e-12);
        assertThrows(IllegalArgumentException.class, () -> AdaptiveHistogram.of(1));

        // Two buckets of equal population: [0, 2] and [2, 10].
        QuantileHistogram quantile = new QuantileHistogram(2, 0, 1, 2, 3, 10);
        assertEquals(0.25, quantile.y(1), 0);
        assertEquals(1 / 16.0, quantile.y(10), 0);
        assertEquals(0, quantile.y(11), 0);
        // The density is the slope of a natural spline through (0, 0), (2, 0.5), (10, 1).
        SplinedQuantileHistogram splined = new SplinedQuantileHistogram(2, 0, 1, 2, 3, 10);
        assertEquals(0.26875, splined.y(0), 1e-12);
        assertEquals(1, Functions.integrate(splined, 0, 2, 1e-10) + Functions.integrate(splined, 2, 10, 1e-10), 1e-9);
        assertEquals(0, splined.y(-1), 0);

        // Window [2.5, 3.5) holds three samples; [5.5, 6.5) none.
        NaiveDensityEstimator naive = new NaiveDensityEstimator(0, XS);
        assertEquals(0.5, naive.getH(), 0);
        assertEquals(3 / 8.0, naive.y(3), 0);
        assertEquals(0, naive.y(6), 0);
        checkDeviation(naive, 3, 3 + 1 / 8.0, 5 + 7 / 8.0, 1);
        checkDeviation(naive, 6, 1 / 8.0, 8 + 7 / 8.0, 1);

        // Tents of half-width 1 around 2.5, 3 and 3.2 reach 3 with heights 0.5, 1 and 0.8.
        TriangleDensityEstimator triangle = new TriangleDensityEstimator(2, XS);
        assertEquals(2.3 / 8, triangle.y(3), 1e-12);
        assertEquals(0, triangle.y(6), 0);
        checkDeviation(triangle, 6, 0.1, 8.9, 1);

        // Weights follow the likelihoods of xs: 1 for Uniform(0, 1) and 0.5 for Uniform(0, 2).
        CombinedDensity combined = CombinedDensity.createCombinedDensity(new double[] {0.5}, new UniformPdf(0, 1), new UniformPdf(0, 2));
        assertEquals(5 / 6.0, combined.y(0.5), 1e-12);
        assertEquals(1 / 6.0, combined.y(1.5), 1e-12);
        assertThrows(IllegalArgumentException.class, () -> new CombinedDensity(new double[1], new Density[2]));

        // A sample at 0.1 is mirrored at -0.1; prior share 0.5 and tent weight 8.
        UnitTrianglePdf unit = new UnitTrianglePdf(1, 0.25, 0.1);
        assertEquals(0.5 + 8 * 0.3, unit.y(0.1), 1e-12);
        assertEquals(0.5 * 0.35 + 0.5, unit.cumulative(0.35), 1e-12);
        assertEquals(1, unit.cumulative(1), 1e-12);
        assertEquals(0.35, unit.invert(0.675), 1e-9);
        assertEquals(0.675, unit.cdf().y(0.35), 1e-12);
        assertThrows(IllegalArgumentException.class, () -> unit.y(1.5));
        assertThrows(IllegalArgumentException.class, () -> new UnitTrianglePdf(1, 0.5, 0.1));
    }

    @Test
    public void streamingAndWeightedHistograms() {
        // Buckets of width 1 centred on integers: 2.5 rounds into bucket 3, which holds 3 samples.
        FixedWidthHistogram fixedWidth = new FixedWidthHistogram(1);
        for (double x : XS) fixedWidth.add(x);
        assertEquals(3, fixedWidth.y(2.9), 0);
        assertEquals(9, fixedWidth.getTotalIntervals());
        checkDeviation(fixedWidth, 3, 3 + 1 / 9.0, 5 + 8 / 9.0, 8);
        checkDeviation(fixedWidth, 6, 1 / 9.0, 8 + 8 / 9.0, 8);

        FixedBinCountHistogram bins = new FixedBinCountHistogram(4);
        for (double x : new double[] {0, 1, 0.6, 1.5}) bins.add(x);
        // [0, 1] doubled to [0, 2]: buckets merge in pairs before 1.5 is added.
        assertArrayEquals(new long[] {1, 2, 0, 1}, bins.getBucketCounts());
        // The bucket [0.5, 1) of width 0.5 holds 2 of the 4 samples.
        assertEquals(1, bins.density(0.7), 1e-12);
        bins.add(-1);
        assertArrayEquals(new long[] {0, 1, 3, 1}, bins.getBucketCounts());
        assertEquals(3, bins.getIntervalCount(0.2));
        checkDeviation(bins, -1.9, 0.25, 5.75, 5);

        WeightedHistogram weighted = new WeightedHistogram();
        assertTrue(weighted.isEmpty());
        assertThrows(IllegalArgumentException.class, () -> weighted.getQuantile(0.5));
        weighted.add(1, 1);
        weighted.add(2, 2);
        weighted.add(3, 1);
        weighted.add(2, 1);
        assertEquals(2, weighted.getQuantile(0.5), 0);
        assertEquals(3, weighted.getQuantile(0.9), 0);
        assertEquals(0.2, weighted.getFractionBelow(2), 1e-12);
        assertEquals(0.8, weighted.getFractionOnOrBelow(2), 1e-12);
        assertEquals(0.8, weighted.getFractionBelow(2.5), 1e-12);
    }
}
