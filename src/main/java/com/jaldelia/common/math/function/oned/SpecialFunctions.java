/*
 * Computes log-gamma and the quantities built on it (factorials, binomial coefficients, beta), the
 * regularized incomplete beta by continued fraction, and a tricube weight. The gamma-based
 * functions all go through lnGamma and are formed in logarithms before any exp.
 */
package com.jaldelia.common.math.function.oned;

import com.jaldelia.common.misc.Require;
import com.jaldelia.common.misc.Utils;

public class SpecialFunctions {
    public static double lnFactorial(double x) {
        return lnGamma(x + 1);
    }

    public static double gamma(double x) {
        return Math.exp(lnGamma(x));
    }

    private static final double lnGammaConstant = Math.log(2 * Math.sqrt(0.8652559794322651));

    /**
     * Lanczos-type approximation of ln(Gamma(x)).
     */
    public static double lnGamma(double x) {
        double d0 = 2.4857408913875355e-05;
        double d1 = 1.0514237858172197;
        double d2 = -3.4568709722201625;
        double d3 = 4.512277094668948;
        double d4 = -2.9828522532357664;
        double d5 = 1.056397115771267;
        double d6 = -0.19542877319164587;
        double d7 = 0.01709705434044412;
        double d8 = -0.0005719261174043057;
        double d9 = 4.633994733599057e-06;
        double d10 = -2.7199490848860772e-09;
        double r10 = 10.900511;

        // At x = 0, -1, ..., -9 one denominator z + k is zero.
        double z = x - 1;
        double sum = d0 + d1 / (z + 1) + d2 / (z + 2) + d3 / (z + 3) + d4 / (z + 4) + d5 / (z + 5)
                + d6 / (z + 6) + d7 / (z + 7) + d8 / (z + 8) + d9 / (z + 9) + d10 / (z + 10);

        return lnGammaConstant + (z + 0.5) * (Math.log(z + r10 + 0.5) - 1) + Math.log(sum);
    }

    public static double lnCombin(double total, double chosen) {
        // For total 5 and chosen 2 this is about ln 120 - ln 2 - ln 6 = ln 10.
        return lnFactorial(total) - lnFactorial(chosen) - lnFactorial(total - chosen);
    }


    public static double incompleteGamma(double a, double x, boolean upper, boolean regularized){
        return IncompleteGamma.evaluate(a,x,upper,regularized);
    }


    /**
     * Regularized incomplete beta function, evaluated with a continued fraction.
     *
     * @param a > 0
     * @param b > 0
     * @param x 0<=x<=1
     */
    public static double incompleteBeta(double a, double b, double x) {
        Require.geq(x, "x", 0.0);
        Require.leq(x, "x", 1.0);
        // The exact end values are returned before the logarithms below would see log(0).
        if (x == 0.0)
            return 0.0;
        if (x == 1)
            return 1;

        // e is x^a (1-x)^b / B(a, b), formed in logs.
        double e = Math.exp(a * Math.log(x) + b * Math.log(1.0 - x) - lnBeta(a, b));

        // At or above the cutoff the symmetry I_x(a,b) = 1 - I_(1-x)(b,a) is used; since 1 -
        // cutoff = (b+1)/(a+b+2), the mirrored argument is at most the mirrored cutoff.
        double cutoff = (a + 1.0) / (a + b + 2.0);

        if (x < cutoff) {
            return e / a * betaContinuedFraction(a, b, x);
        } else {
            return 1.0 - e / b * betaContinuedFraction(b, a, 1.0 - x);
        }
    }

    /** Continued fraction part of the incomplete beta function, without the exp prefactor. */
    private static double betaContinuedFraction(double a, double b, double x) {
        BetaContinuedFraction fraction = new BetaContinuedFraction(a, b, x);
        return ContinuedFractions.evaluate(fraction);
    }

    static class BetaContinuedFraction implements ContinuedFraction {
        private final double a;
        private final double b;
        private final double x;

        BetaContinuedFraction(double a, double b, double x) {
            this.a = a;
            this.b = b;
            this.x = x;
        }

        @Override
        public double a(int i) {
            // Partial numerators: term 1 is 1, and for j = i - 1 with m = j/2, odd j take
            // -(a+m)(a+b+m)x and even j take m(b-m)x, both over (a+j)(a+j-1); i = 2 gives
            // -(a+b)x/(a+1).
            if (i == 1)
                return 1.0;
            int j = i - 1;
            int m = j >> 1;
            double top = Utils.isOdd(j) ? -(a + m)*(a + b + m) : m*(b - m);
            double aj = a + j;
            double bottom = aj*(aj - 1.0);
            return x*top/bottom;
        }

        @Override
        public double b(int i) {
            // Partial denominators are 1, except the leading 0.
            return i==0 ? 0 : 1.0;
        }
    }

    /** Tricube weight: (1-|x|^3)^3 for |x| < 1, otherwise 0. */
    public static double triCube(double x) {
        x = Math.abs(x);
        if (x >= 1)
            return 0;
        double tri = 1 - x*x*x;
        return tri*tri*tri;
    }

    public static double lnBeta(double z, double w) {
        return lnGamma(z) + lnGamma(w) - lnGamma(z + w);
    }

    public static double beta(double z, double w) {
        return Math.exp(lnBeta(z, w));
    }
}
