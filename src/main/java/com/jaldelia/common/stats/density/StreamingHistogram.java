/*
 * Abstract base for count histograms. Subclasses supply the count of the interval holding x, the
 * total count and the number of intervals. y(x) plots the raw interval count, and the deviation
 * function turns the same counts into a Beta distribution for that interval's share.
 */
package com.jaldelia.common.stats.density;

import com.jaldelia.common.math.function.oned.PlottableFunction;
import com.jaldelia.common.stats.pdf.BetaPdf;
import com.jaldelia.common.stats.pdf.Pdf;
import com.jaldelia.common.stats.pdf.ScaledPdf;

import org.jetbrains.annotations.NotNull;

public abstract class StreamingHistogram extends PlottableFunction implements Deviator {
    abstract long getIntervalCount(double x);
    abstract long getTotalCount();

    @NotNull
    @Override
    public FunctionRPdf getDeviationFunction() {
        return new DeviationFunction();
    }

    public abstract long getTotalIntervals();

    private class DeviationFunction implements FunctionRPdf {
        @NotNull
        @Override
        public Pdf y(double x) {
            long intervalCount = getIntervalCount(x);
            // The interval gets a pseudo-count of 1/getTotalIntervals() and the rest gets the
            // remainder, so both Beta parameters stay positive when the interval is empty.
            double prior = 1.0 / getTotalIntervals();
            long otherCount = getTotalCount() - intervalCount;
            double otherPrior = 1 - prior;

            return new ScaledPdf(new BetaPdf(intervalCount + prior, otherCount + otherPrior), getTotalCount());
        }
    }

    @Override
    public double y(double x) {
        return getIntervalCount(x);
    }
}
