/*
 * Inverse-gamma distribution on (0, ∞) with shape alpha and scale beta. The constructor
 * precomputes the log normalizer k and builds inner Pdf and Cdf views that read the outer
 * parameters. It then builds the quantile function from the CDF with Pdfs.inverse. The views refer
 * to each other and to inverse through the outer instance, so each of them returns the same shared
 * objects.
 */
package com.jaldelia.common.stats.pdf;

import com.jaldelia.common.math.function.oned.Function;
import com.jaldelia.common.math.function.oned.SpecialFunctions;
import com.jaldelia.common.misc.Require;

import org.jetbrains.annotations.NotNull;

public class InverseGamma extends Distribution {

    @NotNull
    private final Pdf pdf;
    @NotNull
    private final Cdf cdf;
    private final double alpha;
    private final double beta;
    @NotNull
    public final Function inverse;
    private final double k;

    public InverseGamma(double alpha, double beta) {
        super(0, Double.POSITIVE_INFINITY);
        Require.gt(alpha, "alpha", 0);
        Require.gt(beta, "beta", 0);
        this.alpha = alpha;
        this.beta = beta;
        // Log normalizer alpha·ln(beta) - ln Γ(alpha); the log density is then k - (alpha+1)·ln x
        // - beta/x.
        k = alpha * Math.log(beta) - SpecialFunctions.lnGamma(alpha);
        pdf = new Pdf();
        cdf = new Cdf();
        // This is built from cdf, so it must come after cdf is created. Pdf.invert and Cdf.inverse
        // both read this field.
        inverse = Pdfs.inverse(cdf, 0, Double.POSITIVE_INFINITY);
    }

    @Override
    @NotNull
    public com.jaldelia.common.stats.pdf.Pdf pdf() {
        return pdf;
    }

    @Override
    @NotNull
    public Function inverse() {
        return inverse;
    }

    @Override
    @NotNull
    public com.jaldelia.common.stats.pdf.Cdf cdf() {
        return cdf;
    }

    @Override
    @NotNull
    public String toString() {
        return "InverseGamma(" + alpha + ", " + beta + ")";
    }

    /**
     * Because it is named Pdf, this inner class hides the package interface inside InverseGamma,
     * which is why the outer methods spell the interface out in full.
     */
    private class Pdf implements com.jaldelia.common.stats.pdf.Pdf {

        @Override
        public double invert(double p) {
            return inverse.y(p);
        }

        @Override
        public double cumulative(double x) {
            return cdf().y(x);
        }

        @Override
        @NotNull
        public com.jaldelia.common.stats.pdf.Cdf cdf() {
            return InverseGamma.this.cdf;
        }

        @Override
        public double y(double x) {
            return x == 0 ? 0 : Math.exp(log(x));
        }

        @Override
        public double log(double x) {
            // Without the zero check, -(alpha+1)·ln 0 and beta/0 are both +infinity, and their
            // difference would be NaN.
            return x == 0 ? Double.NEGATIVE_INFINITY : k - (alpha+1)* Math.log(x) - beta / x;
        }

        @Override
        @NotNull
        public String toString() {
            return "InverseGamma.Distribution(" + alpha + ", " + InverseGamma.this.beta + ")";
        }
    }

    private class Cdf implements com.jaldelia.common.stats.pdf.Cdf {

        @Override
        @NotNull
        public com.jaldelia.common.stats.pdf.Pdf pdf() {
            return pdf;
        }

        @NotNull
        @Override
        public Function inverse() {
            return InverseGamma.this.inverse;
        }

        @NotNull
        @Override
        public Function derivative() {
            return pdf;
        }

        @Override
        public double y(double x) {
            // The inverse-gamma CDF at x equals the upper regularized incomplete gamma at (alpha,
            // beta/x). At x = 0 the result is 0, because beta/x would be infinite.
            return x == 0 ? 0 : SpecialFunctions.incompleteGamma(alpha, beta / x, true, true);
        }

    }
}
