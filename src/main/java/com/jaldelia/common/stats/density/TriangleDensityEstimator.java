/*
 * Estimates a density by placing a triangle of height 1 and half-width h on each sample, then
 * dividing the summed heights by h times the sample count, so each triangle encloses area 1/n. The
 * constructor keeps a sorted copy of the samples and their running sums, which lets count(x) get
 * the sum from three binary searches instead of a pass over every sample. The same count feeds y,
 * the leave-one-out log-likelihood and the Beta-based deviation function.
 */
package com.jaldelia.common.stats.density;

import com.jaldelia.common.misc.Require;
import com.jaldelia.common.misc.Vec;
import com.jaldelia.common.stats.pdf.BetaPdf;
import com.jaldelia.common.stats.pdf.BiExponentialPdf;
import com.jaldelia.common.stats.pdf.GaussianPdf;
import com.jaldelia.common.stats.pdf.Pdf;
import com.jaldelia.common.stats.pdf.ScaledPdf;
import com.jaldelia.common.stats.pdf.TPdf;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

public final class TriangleDensityEstimator extends AbstractDensity implements Deviator {
    private static final int maxSeriesPoints = 500;
    @NotNull
    private final double[] xs;
    @NotNull
    private final double[] cumXs;
    private final double h;

    @NotNull
    public static TriangleDensityEstimator of(double... xs) {
        return ofBandwidth(0.7, xs);
    }

    /**
     * @param bandwidthPower [0..1] where 1 means smooth, and 0 means jagged
     * @param xs samples
     */
    @NotNull
    public static TriangleDensityEstimator ofBandwidth(double bandwidthPower, @NotNull double... xs) {
        Require.gt(xs.length, "xs.length", 0);
        // The width passed on is the full base of each triangle; the constructor halves it into h.
        double width = bucketWidth(bandwidthPower, Vec.min(xs), Vec.max(xs), xs.length);
        return new TriangleDensityEstimator(width, xs);
    }

    public TriangleDensityEstimator(double width, @NotNull double... xs) {
        Require.gt(width, "width", 0);
        // Sorting is required because find uses binary search and cumBelow reads running sums
        // built in the same order.
        this.xs = Vec.sortedCopy(xs);
        cumXs = Vec.accumulate(this.xs);
        h = width * 0.5;
    }

    public void dumpLoocvs(@NotNull PrintStream out) {
        out.println();
        out.println("Median : " + Vec.median(xs));
        out.println("Mean   : " + Vec.mean(xs));
        out.format("LOOCV Log-likelihood : %.1f%n", loocvLogLikelihood());
        out.format("LOOCV for Gaussian distribution: %.1f%n", GaussianPdf.loocv(xs));
        out.format("LOOCV for Laplacian distribution: %.1f%n", BiExponentialPdf.loocv(xs));
        out.println("h = " + h);
        for (int v = 10; v <= 10; v++) {
            out.format("LOOCV for T(" + v + ") distribution: %.1f%n", TPdf.loocv(v, xs));
        }
    }

    private double loocvLogLikelihood() {
        double ll = 0;
        double bandwidth = h;
        double span = getMax() - getMin();
        double fraction = bandwidth / span;
        int size = xs.length;
        double bandwidthTimesSize = bandwidth * size;
        for (double x : xs) {
            double n = count(x);
            // count(x) includes the sample itself with weight 1, so subtracting 1 leaves it out.
            // Adding h/span keeps p above zero for a sample with no neighbour within h.
            double p = (n - 1.0 + fraction) / bandwidthTimesSize;
            ll += Math.log(p);
        }
        return ll;
    }

    @Override
    public double y(double x) {
        return count(x) / (h * xs.length);
    }

    /**
     * Sums max(0, 1 - |x - xi|/h) over all samples. Samples from aIndex up to bIndex lie left of x
     * and give 1 - (x - xi)/h, and those from bIndex up to cIndex give 1 - (xi - x)/h; collecting
     * terms gives the formula below. Example: samples {0, 1}, h = 1, x = 0.5 give indices 0, 1, 2
     * and running sums 0, 0, 1, so sum1 = 0, sum2 = 1 and count = 2 - 1 = 1, with each sample
     * giving 0.5.
     */
    private double count(double x) {
        // A sample equal to x - h or x + h weighs 0, and one equal to x weighs 1 from either side,
        // so whichever index binary search returns among equal values gives the same count.
        int aIndex = find(x - h);
        int bIndex = find(x);
        int cIndex = find(x + h);

        double cumA = cumBelow(aIndex);
        double cumB = cumBelow(bIndex);
        double cumC = cumBelow(cIndex);

        double sum1 = cIndex - bIndex - bIndex + aIndex;
        double sum2 = cumC - cumB - cumB + cumA;
        double count = (cIndex - aIndex) + (sum1 * x - sum2) / h;
        // Cancellation can leave a tiny negative result. Small ones are clamped to 0 below; larger
        // ones abort.
        if (count < -1e-9) {
            throw new IllegalStateException("rounding error out of control!");
        }

        if (count < 0) {
            return 0;
        }

        return count;
    }

    private void writeErrorInfoToFile(double x, double count) {
        File dir = new File("c:/temp");
        //noinspection ResultOfMethodCallIgnored
        dir.mkdirs();
        PrintWriter out;
        try {
            String filename = "tde_err.txt";
            out = new PrintWriter(new BufferedWriter(new FileWriter(new File(dir, filename))));
            out.println("x=" + x + "; count=" + count);
            out.println();
            for (double xi : xs) out.println(xi);
            out.close();
        } catch (IOException ignore) {}
    }

    private double cumBelow(int a) {
        return a == 0 ? 0 : cumXs[a - 1];
    }

    private int find(double x) {
        int i = Arrays.binarySearch(xs, x);
        return i < 0 ? -i - 1 : i;
    }

    @Override
    public double getMin() {
        // The support extends h past the outermost samples, where their triangles end.
        return xs[0] - h;
    }

    @Override
    public double getMax() {
        return xs[xs.length - 1] + h;
    }

    public double getH() {
        return h;
    }

    private double getWidth() {
        return getMax() - getMin();
    }

    @Override
    public double[] getPlotXs() {
        double[] plotXs;
        // The curve is linear between the points xi - h, xi and xi + h, so below 500 samples these
        // sorted distinct points draw it exactly. Larger inputs use the inherited sampling.
        if (xs.length < maxSeriesPoints) {
            plotXs = new double[3 * xs.length];
            for (int i = 0; i < xs.length; i++) {
                int j = 3 * i;
                double x = xs[i];
                plotXs[j] = x - h;
                plotXs[j + 1] = x;
                plotXs[j + 2] = x + h;
            }
            Arrays.sort(plotXs);
            plotXs = Vec.uniq(plotXs);
        } else {
            plotXs = super.getPlotXs();
        }
        return plotXs;
    }

    @NotNull
    @Override
    public FunctionRPdf getDeviationFunction() {
        return new DeviationFunction();
    }

    private class DeviationFunction implements FunctionRPdf {
        @NotNull
        @Override
        public Pdf y(double x) {
            double prior = h / getWidth();
            double otherPrior = 1 - prior;

            double intervalCount = count(x);
            double otherCount = xs.length - intervalCount;

            BetaPdf pdf = new BetaPdf(intervalCount + prior, otherCount + otherPrior);

            return new ScaledPdf(pdf, 1 / h);
        }
    }
}
