package com.jaldelia.common.stats.regression.multivariate;

import com.jaldelia.common.math.Jama.Matrix;
import com.jaldelia.common.math.function.oned.SpecialFunctions;
import com.jaldelia.common.misc.Doubles;
import com.jaldelia.common.misc.Require;
import com.jaldelia.common.misc.Vec;
import com.jaldelia.common.stats.pdf.InverseGamma;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Bayesian regression : y = ax + b + noise , noise ~ N(0,ssDev)
 * <p/>
 * assumed prior distribution of parameters: P(a,b,1/ssDev | warmData) , m - number of warm data points
 * <p/>
 * f(a,b,1/ssDev) = Gamma1(1/sigma | a , b) Gamma(a | 1/2sigma , ab) Gamma(b | 1/2(m-1)sigma , (m-1)b)
 * <p/>
 * f(z) = C z^(a-1) exp(-b z)
 * d ln f / d z = (a-1)/z - b
 * a - 1 = z * d ln f
 * a = 1 + z * d_k_ln_f
 * <p/>
 * x0 - 1/sigma , x1 - a , x2=b
 */
public class BayesianLinearRegression
{
    private final OlsRegression regression = new OlsRegression(false);
    private double c;
    @NotNull
    private final double[][] lambda;  //"lambda" is precision matrix - covLambda^-1
    @NotNull
    private final double[] lm; // l*m means lambda*mu (l*m = V^-1 m , l - invSigma )
    private double d; //will be resolved to "a" parameter of gamma distribution upon adding data points
    private long nSamples;
    @NotNull
    private final ParameterDistribution priorDistribution;

    public BayesianLinearRegression(@NotNull double[] mu, @NotNull double[][] covariance, double a, double b)
    {
        priorDistribution = new ParameterDistribution(mu, covariance, a, b);
        // Starts from a copy of the prior precision, so adding samples leaves priorDistribution
        // unchanged.
        this.lambda = priorDistribution.precision.getArrayCopy();
        // Seeded with mu'*precision*mu + 2b, so with no samples getPosteriorDistribution gives
        // back the prior b.
        this.c = priorDistribution.yty();
        this.lm = priorDistribution.lm().getColumnPackedCopy();
        // Holds 2a and grows by 1 per sample, so posterior a = prior a + n/2. Example: a=1 and 4
        // samples give d=6, a=3.
        this.d = 2 * priorDistribution.a;
    }

    public void addSample(double y, @NotNull double[] xs)
    {
        // Every sample must have exactly as many xs as the prior mean has entries.
        Require.eq(xs.length, "number of xs", priorDistribution.nx());
        c += y * y;
        Vec.plusTimesEquals(lm, xs, y); //update l*m
        for (int i = 0; i < xs.length; i++)
            //update xx (lambda), uses symmetry
            for (int j = 0; j <= i; j++)
                lambda[i][j] += xs[i] * xs[j]; //only the lower triangle is updated until getPosteriorDistribution
        d += 1; //update d
        nSamples += 1;
    }

    public void addSamples(@NotNull double[] ys, @NotNull double[] xs)
    {
        Require.eq(ys.length, "# y data points", xs.length, "# x data points");
        // Each y gets a one-element x vector, so this only passes the length check when the prior
        // is one-dimensional.
        for (int t = 0; t < ys.length; t++)
            addSample(ys[t], new double[]{xs[t]});
    }

    public void addSamples(@NotNull double[] ys, @NotNull double[][] xss)
    {
        Require.eq(ys.length, "# y data points", xss.length, "# x data points");
        for (int t = 0; t < ys.length; t++)
            addSample(ys[t], xss[t]);
    }

    public long getNSamples()
    {
        return nSamples;
    }

    @SuppressWarnings({"NonReversibleAccessors"})
    @NotNull public ParameterDistribution getPosteriorDistribution()
    {
        // addSample only fills the lower triangle, so the upper one must be copied from it before
        // the matrix is built. Repeated calls just overwrite the upper triangle again.
        symmetrize();
        Matrix lambdaN = new Matrix(Vec.copyOf(lambda));
        Matrix lmN = new Matrix(lm, lm.length); // nx x 1
        // muN = lambdaN^-1 * (prior precision*mu + sum of x*y).
        Matrix muN = lambdaN.inverse().times(lmN);
        double mlm = muN.transpose().times(lmN).get(0, 0);
        double a = d * .5;
        // With no samples, c - mlm = 2b, so b is returned unchanged.
        double b = .5 * (c - mlm);
        return new ParameterDistribution(muN.getColumnPackedCopy(), lambdaN, a, b);
    }

    private void symmetrize()
    {
        for (int i = 0; i < lambda.length; i++)
            for (int j = (i + 1); j < lambda.length; j++)
                lambda[i][j] = lambda[j][i];
    }

    @SuppressWarnings({"InstanceMethodNamingConvention"})
    @NotNull
    private static Matrix symmetricInverse(@NotNull double[][] covariance)
    {
        return new Matrix(covariance).inverse();
    }

    //it is not really log*model*evidence - but corresponding prior is not defined -
    //so log prior distribution is ignored (and now it looks like "measure of increase in evidence", like a factor)
    public double logModelEvidence()
    {
        // The difference of the two lme values. The prior's own normalisation cancels out of it.
        return getPosteriorDistribution().lme() - priorDistribution.lme();
    }

    /**
     * Posterior or prior of the regression parameters: mean mu, precision matrix, and shape a and
     * scale b of the inverse-gamma noise variance.
     */
    public static class ParameterDistribution
    {
        @NotNull
        private final double[] mu;
        @NotNull
        private final Matrix precision;
        private final double a;
        private final double b;

        //todo : params checks
        public ParameterDistribution(@NotNull double[] mu, @NotNull double[][] covariance, double a, double b)
        {
            // mu length must match the covariance width, and covariance must be symmetric to
            // within 1e-10.
            Require.eqLength(mu, covariance[0]);
            Require.symmetric(covariance, "covariance", 1e-10);
            this.mu = mu;
            this.precision = symmetricInverse(covariance);
            this.a = a;
            this.b = b;
        }

        /**
         * Takes the precision as it is, with no inversion and no checks.
         */
        private ParameterDistribution(@NotNull double[] mu, @NotNull Matrix precision, double a, double b)
        {
            this.mu = mu;
            this.precision = precision;
            this.a = a;
            this.b = b;
        }

        @Override public boolean equals(@Nullable Object o)
        {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ParameterDistribution that = (ParameterDistribution) o;

            if (!Doubles.equals(that.a, a)) return false;
            if (!Doubles.equals(that.b, b)) return false;
            if (!Vec.equals(mu, that.mu, 1e-10)) return false;
            //noinspection SimplifiableIfStatement
            if (!Vec.equals(precision, that.precision, 1e-10)) return false;

            return true;
        }

        @Override public int hashCode()
        {
            int result = Arrays.hashCode(mu);
            long temp;
            // The ternary maps -0.0 and 0.0 to the same hash.
            result = 31 * result + (int) ((temp = a != 0.0 ? Double.doubleToLongBits(a) : 0L) ^ (temp >>> 32));
            result = 31 * result + (int) ((temp = b != 0.0 ? Double.doubleToLongBits(b) : 0L) ^ (temp >>> 32));
            return result;
        }

        public int nx()
        {
            return mu.length;
        }

        @Override
        @NotNull
        public String toString()
        {
            return "ParameterDistribution{" +
                    "mu=" + Arrays.toString(mu) +
                    ", precision=" + precision.format(4, 3) +
                    ", a=" + a +
                    ", b=" + b +
                    '}';
        }

        @NotNull public Matrix lm()
        {
            return precision.times(new Matrix(mu, mu.length));
        }

        public double mlm()
        {
            return new Matrix(mu, 1).times(lm()).get(0, 0);
        }

        /**
         * Gives the c that makes b = .5*(c - mlm) return this b.
         */
        public double yty()
        {
            return mlm() + 2 * b;
        }

        //returns log model evidence integrated over all parameters except y-variance
        private double lme()
        {
            final double dets = precision.lnDet();
            // lnGamma(a) - 0.5*ln|precision| - a*ln(2*pi*b).
            return SpecialFunctions.lnGamma(a) - .5 * dets - a * Math.log(2 * Math.PI * b);
        }

        public double a()
        {
            return a;
        }

        public double b()
        {
            return b;
        }

        @NotNull public InverseGamma varianceDistribution()
        {
            return new InverseGamma(a, b);
        }

        @NotNull public double[] mu()
        {
            return Vec.copyOf(mu);
        }

        /**
         * Returns a copy of the array, so callers cannot change the stored precision.
         */
        @NotNull public Matrix precision()
        {
            return new Matrix(precision.getArrayCopy());
        }
    }
}
