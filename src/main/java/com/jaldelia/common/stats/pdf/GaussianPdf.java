/*
 * Normal distribution from mean and variance. log uses the precomputed lnZ and precision, while
 * cumulative and invert standardize with z = (x - mean)/sqrt(variance) and call the static
 * standard routines. invertStandard starts from a polynomial approximation and refines it with one
 * Newton step against cumulativeStandard, so its accuracy depends on both. calcLog, calcDensity
 * and loocv serve callers holding raw parameters or samples.
 */
package com.jaldelia.common.stats.pdf;

import com.jaldelia.common.misc.Require;
import com.jaldelia.common.misc.Vec;

import org.jetbrains.annotations.NotNull;

public class GaussianPdf extends ExponentialTypePdf {

    /**
     * 1/sqrt(2*pi)
     */
    public static final double alpha = 1 / Math.sqrt(2 * Math.PI);
    private final double variance;
    /**
     * Holds -½ ln(2π·variance), so log needs only one multiply per call.
     */
    private final double lnZ;
    private final double precision;
    private final double mean;

    public GaussianPdf(double mean, double variance) {
        this.mean = mean;
        Require.gt(variance, "variance", 0);
        this.variance = variance;
        lnZ = lnZ(variance);
        precision = 1 / variance;
    }

    private static double lnZ(double aVariance) {
        return -0.5 * Math.log(2 * Math.PI * aVariance);
    }

    @Override
    public double log(double x) {
        final double y = x - mean;
        return lnZ - 0.5 * y * y * precision;
    }

    /**
     * Static form of log that divides by the variance instead of using a stored precision.
     */
    public static double calcLog(double aMean, double aVariance, double x) {
        final double y = x - aMean;
        return lnZ(aVariance) - 0.5 * y * y / aVariance;
    }

    public double getMean() {
        return mean;
    }

    public double getVariance() {
        return variance;
    }

    @Override
    @NotNull
    public String toString() {
        return "GaussianPdf(" + mean + "," + variance + ")";
    }

    /**
     * These coefficient tables are used only by invertStandard: a and b for the central ratio, c
     * for the tails.
     */
    private static final double[] a = {2.50662823884, -18.61500062529,
            41.39119773534, -25.44106049637};

    private static final double[] b = {-8.47351093090, 23.08336743743,
            -21.06224101826, 3.13082909833};

    private static final double[] c = {0.3374754822726147, 0.9761690190917186,
            0.1607979714918209, 0.0276438810333863, 0.0038405729373609,
            0.0003951896511919, 0.0000321767881768, 0.0000002888167364,
            0.0000003960315187};

    /**
     * Probabilities 0 and 1 map to infinities. When |p - 0.5| < 0.42, a ratio of polynomials in (p
     * - 0.5)² gives the guess. Otherwise the guess is a polynomial in ln(-ln q), with q the
     * smaller of p and 1-p, negated for the lower tail.
     */
    public static double invertStandard(double p) {
        final double x = p - 0.5;
        double r;
        if (p == 0) {
            return Double.NEGATIVE_INFINITY;
        }
        if (p == 1) {
            return Double.POSITIVE_INFINITY;
        }

        if (Math.abs(x) < 0.42) {
            double y = x * x;
            r = x
                    * (((a[3] * y + a[2]) * y + a[1]) * y + a[0])
                    / ((((b[3] * y + b[2]) * y + b[1]) * y + b[0]) * y + 1);
        } else {
            // Taking the smaller tail keeps q at most 0.08, so -ln q is positive and its log is
            // defined.
            r = p;
            if (x > 0) {
                r = 1 - p;
            }
            r = Math.log(-Math.log(r));
            r = c[0]
                    + r
                    * (c[1] + r
                    * (c[2] + r * (c[3] + r * (c[4] + r * (c[5] + r * (c[6] + r * (c[7] + r * c[8])))))));
            if (x < 0) {
                r *= -1;
            }
        }
        // This is one Newton step. eps is the CDF error at r, g is the standard normal density at
        // r, and subtracting eps/g moves r toward the true quantile.
        final double eps = cumulativeStandard(r) - p;
        final double g = Math.exp(-r * r * 0.5) * alpha;
        return r - eps / g;
    }

    /**
     * Computes the mass in the lower tail beyond |k|, treating it as zero past 37. Below the
     * 7.07... threshold that mass is exp(-k²/2) times a ratio of polynomials; above it, exp(-k²/2)
     * is divided by a continued fraction.
     */
    public static double cumulativeStandard(double k) {
        final double absK = Math.abs(k);
        final double cumulative;
        if (absK > 37) {
            cumulative = 0;
        } else {
            final double Exponential = Math.exp(-absK * absK * 0.5);
            double d;
            if (absK < 7.07106781186547) {
                final double n =
                        ((((((0.0352624965998911 * absK + 0.700383064443688) * absK
                                + 6.37396220353165)
                                * absK + 33.912866078383)
                                * absK + 112.079291497871)
                                * absK + 221.213596169931)
                                * absK + 220.206867912376);
                d = (((((((0.0883883476483184 * absK + 1.75566716318264)
                        * absK + 16.064177579207)
                        * absK + 86.7807322029461)
                        * absK + 296.564248779674)
                        * absK + 637.333633378831)
                        * absK + 793.826512519948)
                        * absK + 440.413735824752);
                cumulative = Exponential * n / d;
            } else {
                // The continued fraction is evaluated from its innermost term outward.
                d = absK + 0.65;
                d = absK + 4 / d;
                d = absK + 3 / d;
                d = absK + 2 / d;
                d = absK + 1 / d;
                cumulative = Exponential / d / 2.506628274631;
            }
        }
        // For k > 0 the value computed is the upper tail, so it is mirrored. At k=0 the ratio is
        // 220.2069/440.4137 = 0.5, which is returned as is.
        return k > 0 ? 1 - cumulative : cumulative;
    }

    @Override
    public double invert(double p) {
        // Example with mean 10 and variance 4: p=0.5 gives a standard quantile of 0, so the result
        // is 0·2 + 10 = 10.
        return invertStandard(p) * Math.sqrt(variance) + mean;
    }

    @Override
    public double cumulative(double x) {
        return cumulativeStandard((x - mean) / Math.sqrt(variance));
    }

    /**
     * Sums, over each value, its log density under a normal fitted to the other n-1 values. The
     * fit takes the mean and the (n-2)-denominator variance from the total sum and sum of squares,
     * so there is no rescan. It needs at least three values for n2 to be positive. Example with
     * {0,1,2}: leaving out 0 gives mean 1.5 and variance (5 - 4.5)/1 = 0.5.
     */
    public static double loocv(@NotNull double[] xs) {
        final double sum = Vec.sum(xs);
        final double sumSq = Vec.sumSq(xs);
        final double n1 = xs.length - 1;
        final double n2 = n1 - 1;
        // This local shadows the static alpha and holds the log constant -½ln(2π), not 1/sqrt(2π).
        final double alpha = -0.5 * Math.log(2 * Math.PI);
        double loocv = 0;
        for (double x : xs) {
            final double sumI = sum - x;
            final double mean = sumI / n1;
            final double sumSqI = sumSq - x * x;
            final double variance = (sumSqI - mean * sumI) / n2;
            final double deviation = x - mean;
            final double lnP = alpha - 0.5 * (Math.log(variance) + deviation * deviation / variance);
            loocv += lnP;
        }
        return loocv;
    }

    /**
     * Evaluates the density directly rather than by exponentiating calcLog.
     */
    public static double calcDensity(double aMean, double aVariance, double x) {
        final double xm = x - aMean;
        return alpha / Math.sqrt(aVariance) * Math.exp(-0.5 * xm * xm / aVariance);
    }
}
