/*
 * Location-scale Student t distribution with v degrees of freedom. The log normalising constant
 * depends only on v and is computed once in the constructor; the density, its log and the static
 * helpers all go through scaledShiftedLogDensity, which standardises x and subtracts log(scale).
 * cumulative uses the incomplete beta function, and invert finds quantiles numerically over the
 * whole real line through Pdfs.cdfInverse. loocv scores a given v by leave-one-out log-likelihood.
 */
package com.jaldelia.common.stats.pdf;

import com.jaldelia.common.math.function.oned.SpecialFunctions;
import com.jaldelia.common.misc.Vec;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TPdf implements Pdf {   //https://en.wikipedia.org/wiki/Student%27s_t-distribution
    private final double mean;
    private final double scale;
    private final double v;
    private final double lnZ;

    public TPdf(double mean, double scale, double v) {
        this.mean = mean;
        this.scale = scale;
        this.v = v;
        this.lnZ = logConstant(v);
    }

    public double y(double x) {
        return Math.exp(log(x));
    }

    public double log(double x) {
        return scaledShiftedLogDensity(v, mean, scale, x, lnZ);
    }

    /**
     * Log of Γ((v+1)/2) / (√(vπ)·Γ(v/2)); v = 1 gives -log π ≈ -1.1447.
     */
    private static double logConstant(double v) {
        return SpecialFunctions.lnGamma((v + 1) * 0.5) - 0.5 * Math.log(v * Math.PI) - SpecialFunctions.lnGamma(0.5 * v);
    }

    private static double logDensity(double v, double x, double logConstant) {
        return logConstant - (v + 1) * 0.5 * Math.log(1 + x * x / v);
    }

    private static double scaledShiftedLogDensity(double v, double mean, double scale, double x, double logConstant) {
        double xx = (x - mean)/scale;
        // Subtracting log(scale) is the Jacobian of the standardisation, which keeps the density
        // normalised.
        return logDensity(v, xx, logConstant) - Math.log(scale);
    }

    /**
     * Recomputes the constant on every call, whereas instances reuse lnZ.
     */
    public static double scaledShiftedLogDensity(double v, double mean, double scale, double x) {
        return scaledShiftedLogDensity(v, mean, scale, x, logConstant(v));
    }

    /**
     * For each x, fits mean and scale to the other n-1 points and adds the log density of x under
     * that fit. It needs at least three points, since n2 = n - 2 divides the variance.
     */
    public static double loocv(double v, @NotNull double[] xs) {
        double sum = Vec.sum(xs);
        double sumsq = Vec.sumSq(xs);
        double n1 = xs.length - 1;
        double n2 = n1 - 1;
        double lnZ = logConstant(v);
        double loocv = 0.0;
        for (double x : xs) {
            // Removing x from the running totals gives each held-out fit in constant time; (Σx² −
            // mean·Σx)/(n−2) is the unbiased variance of the n−1 remaining points.
            double sumi = sum - x;
            double mean = sumi/n1;
            double sumsqi = sumsq - x*x;
            double variance = (sumsqi - mean * sumi)/n2;  //To-Do Use two-pass (mean + deviations)
            double scale = Math.sqrt(variance);
            double lnP = scaledShiftedLogDensity(v, mean, scale, x, lnZ);
            loocv += lnP;
        }
        return loocv;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (o == null || getClass() != o.getClass()) return false;
        TPdf pdf = (TPdf) o;
        if (Double.compare(pdf.lnZ, lnZ) != 0) return false;
        if (Double.compare(pdf.mean, mean) != 0) return false;
        return Double.compare(pdf.scale, scale) == 0 && Double.compare(pdf.v, v) == 0;
    }

    @Override
    public int hashCode() {
        long temp = mean != 0 ? Double.doubleToLongBits(mean) : 0L;
        int result = (int) (temp ^ (temp >>> 32));
        temp = scale != 0 ? Double.doubleToLongBits(scale) : 0L;
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = v != 0 ? Double.doubleToLongBits(v) : 0L;
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = lnZ != 0 ? Double.doubleToLongBits(lnZ) : 0L;
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    /**
     * Quantiles have no closed form here, so each call runs a root search over the whole real
     * line.
     */
    public double invert(double p) {
        return Pdfs.cdfInverse(this, p, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);
    }

    public double cumulative(double x) {
        // ib below the mean, 1 - ib at or above it
        double x0 = (x - mean)/scale;
        // xt runs from 1 at the mean toward 0 in either tail, so ib is the same for x0 and -x0,
        // and the sign of x0 decides which side it stands for.
        double xt = v/(x0*x0 + v);
        double ib = 0.5*SpecialFunctions.incompleteBeta(0.5 * v, 0.5, xt);
        return x0 < 0 ? ib : 1 - ib;
    }

    @Override
    public String toString() {
        return String.format("TPdf(mean=%.3f, scale=%.3f, dof=%.1f)", mean, scale, v);
    }

    public double getScale() {
        return scale;
    }

    public double getDegreesOfFreedom() {
        return v;
    }

    @NotNull
    public Cdf cdf() {
        return new GenericCdf<>(this);
    }
}
