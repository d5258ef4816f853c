/*
 * Checks two combiners that turn per-point medians, lambdas and data into one log probability, and
 * the argument checks each applies. AbeCombiner takes a prior Pdf and one extra parameter;
 * TvbeCombiner takes none.
 */
package com.jaldelia.common.stats.bayes.combiners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.jaldelia.common.stats.pdf.UniformPdf;

import org.junit.Test;

public class CombinerTest {
    private static final double[] MEDIANS = {0, 1};
    private static final double[] LAMBDAS = {1, 0.5};
    private static final double[] DATA = {1, 0};

    @Test
    public void abeCombiner() {
        AbeCombiner abe = new AbeCombiner(new UniformPdf(0, 2));
        // xs[0] = 0.125 maps through the prior to g = 0.25; lambdas are doubled, so lnQ = log(0.1875 λ).
        double expected = -0.25 * 2 + Math.log(0.375) + 0.75 * -1 + Math.log(0.1875);
        assertEquals(expected, abe.combinedLogProbability(MEDIANS, LAMBDAS, DATA, new double[] {0.125}), 1e-12);
        // AbeCombiner rejects an empty extra-parameter array.
        assertThrows(IllegalArgumentException.class, () -> abe.combinedLogProbability(MEDIANS, LAMBDAS, DATA, new double[0]));
    }

    @Test
    public void tvbeCombiner() {
        TvbeCombiner tvbe = new TvbeCombiner();
        // Matches a sum of Laplace log densities log(λ/2) − λ|x − m|: log(0.5) − 1·|1 − 0| plus
        // log(0.25) − 0.5·|0 − 1|.
        double expected = Math.log(0.5) - 1 + Math.log(0.25) - 0.5;
        assertEquals(expected, tvbe.combinedLogProbability(MEDIANS, LAMBDAS, DATA, new double[0]), 1e-12);
        // Any extra parameter is rejected by TvbeCombiner.
        assertThrows(IllegalArgumentException.class, () -> tvbe.combinedLogProbability(MEDIANS, LAMBDAS, DATA, new double[1]));
        // A zero lambda is rejected.
        assertThrows(IllegalArgumentException.class, () -> tvbe.combinedLogProbability(MEDIANS, new double[] {1, 0}, DATA, new double[0]));
        // Data shorter than the medians is rejected.
        assertThrows(IllegalArgumentException.class, () -> tvbe.combinedLogProbability(MEDIANS, LAMBDAS, new double[1], new double[0]));
    }
}
