package com.jaldelia.common.math.function.oned;

import com.jaldelia.common.misc.Require;

class IncompleteGamma {

  /**
   * Compute the lower or upper incomplete gamma function Γ(a,x).
   *
   * @param a (a>0) incomplete gamma function/P/Q parameter
   * @param x (x>=0) the limit of the integration interval
   * @param upper if true compute Q instead of P
   * @param regularized if true return the regularized value, otherwise multiply it by Γ(a)
   * @return the integral of u^(a-1)*e^(-u) between 0 and x
   */
  public static double evaluate(double a, double x, boolean upper, boolean regularized) {

    Require.gt(a, "a", 0);
    Require.geq(x, "x", 0);
    // The endpoints are answered without a series; e.g. P(a, 0) = 0 and Q(a, 0) = 1.
    double v;
    if (x == 0) v = upper ? 1 : 0;
    else if (x == Double.POSITIVE_INFINITY) v = upper ? 0 : 1;
    else v = evaluateRegularized(a, x, upper);
    // The non-regularized value is the regularized one times Γ(a).
    return regularized ? v : v * SpecialFunctions.gamma(a);
  }

  private static double evaluateRegularized(double a, double x, boolean upper) {
    // e^(-x+a*ln(x)-lnGamma(a))
    double c = Math.exp(a * Math.log(x) - x - SpecialFunctions.lnGamma(a));

    // Above a + 1 the continued fraction for Q converges quickly and below it the series for P
    // does; the other value is 1 minus it.
    if (x > a + 1) {
      // Upper incomplete gamma
      double U = c * upperContinuedFraction(a, x);
      return upper ? U : (1 - U);
    }
    // Lower incomplete gamma
    double L = c * lowerSeries(a, x);
    return upper ? (1 - L) : L;
  }

  private static double lowerSeries(double a, double x) {
    final int maxIts = 100;
    final double eps = 1.0e-6;

    double sum = 0.0;
    double term = 1.0;

    for (int i = 0; i < maxIts; i++) {
      term /= (a + i);
      sum += term;
      // Terms are x^i / (a(a+1)...(a+i)); e.g. a = 1, x = 1 gives 1, 1/2, 1/6. Stops when a term
      // drops below a millionth of the sum.
      if (term < eps * sum) return sum;
      term *= x;
    }
    // Fails after 100 terms without reaching that threshold.
    throw new IllegalArgumentException("no convergence for a=" + a + ", x=" + x);
  }

  private static double upperContinuedFraction(final double a, final double x) {

    double q = ContinuedFractions.evaluate(new ContinuedFraction() {
      @Override
      public double a(int i) {
        return i * (a - i);
      }

      @Override
      public double b(int i) {
        return x + 2 * i + 1 - a;
      } // Continued fraction terms.
    });

    // Q is c divided by the fraction's value, hence the reciprocal.
    return 1 / q;
  }

}
