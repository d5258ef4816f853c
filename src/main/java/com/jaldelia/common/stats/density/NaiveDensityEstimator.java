/*
 * Box-kernel density estimate over a sorted copy of the data: y(x) counts points within h of x by
 * binary search and divides by 2h times the sample size. It also prints leave-one-out scores, and
 * as a Deviator it gives a scaled Beta Pdf per x from the same window count.
 */
package com.jaldelia.common.stats.density;

import com.jaldelia.common.misc.Vec;
import com.jaldelia.common.stats.pdf.BetaPdf;
import com.jaldelia.common.stats.pdf.BiExponentialPdf;
import com.jaldelia.common.stats.pdf.GaussianPdf;
import com.jaldelia.common.stats.pdf.Pdf;
import com.jaldelia.common.stats.pdf.ScaledPdf;
import com.jaldelia.common.stats.pdf.TPdf;

import java.io.PrintStream;
import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

/**
 * An elementary PDF estimator counting points within a window of half-width h.
 */
public final class NaiveDensityEstimator extends AbstractDensity implements Deviator {
    @NotNull
    private final double[] xs;
    private final double h;

    public NaiveDensityEstimator(@NotNull double[] xs) {
        this(0.5, xs);
    }

    public NaiveDensityEstimator(double bandwidthPower, @NotNull double[] xs) {
        // The sorted copy must exist before h is computed, because getMin and getMax read it.
        this.xs = Vec.sortedCopy(xs);

        // h is half the bucket width; 100 points spanning 20 with power 0.5 give width 2 and h =
        // 1.
        h = bucketWidth(bandwidthPower, getMin(), getMax(), xs.length) / 2;
    }

    public void dumpLoocvs(@NotNull PrintStream out) {
        out.println("Median : " + Vec.median(xs));
        out.println("Mean   : " + Vec.mean(xs));
        out.format("LOOCV Log-likelihood : %.1f%n", loocvLogLikelihood());
        out.format("LOOCV for Gaussian distribution: %.1f%n", GaussianPdf.loocv(xs));
        out.format("LOOCV for Laplacian distribution: %.1f%n", BiExponentialPdf.loocv(xs));
        // Runs once, for v = 10 only.
        for (int v = 10; v <= 10; v++) {
            out.format("LOOCV for T(" + v + ") distribution: %.1f%n", TPdf.loocv(v, xs));
        }
    }

    /**
     * Leave-one-out cross-validated log-likelihood of the data.
     */
    private double loocvLogLikelihood() {
        double ll = 0;
        double w = 2 * h;
        double W = getMax() - getMin();
        double fraction = w / W;

        int N = xs.length;
        double wN = w * N;

        // if x is in [a, b] then the log likelihood
        // ln( (n - 1 + w/W) / (w * N) )

        for (int i = 0; i < N; i++) {
            int n = count(xs[i]);
            // count includes the point itself, so n - 1 leaves it out, and w/W keeps an isolated
            // point's density above 0.
            double p = (n - 1 + fraction) / wN;
            ll += Math.log(p);
        }

        return ll;
    }

    @Override
    public double y(double x) {
        return count(x) / (2 * h * xs.length);
    }

    private int count(double x) {
        return find(x + h) - find(x - h);
    }

    private int find(double x) {
        int i = Arrays.binarySearch(xs, x);
        // Returns a matching index or, when absent, the insertion point, so the difference of two
        // finds counts the points between them.
        return i < 0 ? (-i - 1) : i;
    }

    @Override
    public double getMin() { return xs[0]; }

    @Override
    public double getMax() { return xs[xs.length - 1]; }

    private double getWidth() { return getMax() - getMin(); }

    @Override
    @NotNull
    public FunctionRPdf getDeviationFunction() {
        return new DeviationFunction();
    }

    public double getH() {
        return h;
    }

    private class DeviationFunction implements FunctionRPdf {
        @Override
        @NotNull
        public Pdf y(double x) {
            // k is the window's share of the data range, used as a prior pseudo-count split
            // between inside and outside the window.
            double k = 2 * h / getWidth();
            double notK = 1 - k;
            long a = count(x);
            long notA = xs.length - a;
            // The Beta describes the fraction of points inside the window, and wrapping it with
            // factor 1/(2h) matches the scale y applies to counts.
            BetaPdf pdf = new BetaPdf(a + k, notA + notK);

            return new ScaledPdf(pdf, 1 / (2 * h));
        }
    }
}
