package com.jaldelia.common.math.function.oned;

import com.jaldelia.common.math.function.log.LogFunction;
import com.jaldelia.common.math.function.log.LogMaxFinder;
import com.jaldelia.common.misc.Require;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

class Integrator
{
  /**
   * Computes an integral of a function using trapezoid rule
   *
   * @param f The function to integrate
   * @param a The minimum range
   * @param b The maximum range
   * @param nRounds The number of iterations
   *
   * @return The approximate value of the integral
   */
  static double trapezoid(@NotNull Function f, double a, double b, int nRounds) {
    // Each round averages in the next midpoint sum, halving the step; e.g. nRounds = 3 uses both
    // ends, then 1 midpoint, then 2.
    Require.gt(nRounds, "nRounds", 0);
    double integral = trapSum(f, a, b, 0);

    for(int round = 1; round < nRounds; ++round)
    {
      integral = (integral + trapSum(f, a, b, round)) * 0.5;
    }

    return integral;
  }

  /**
   * A single trapezoid sum for simpson / romberg integration method
   *
   * @param f The function to integrate
   * @param a The minimum range
   * @param b The maximum range
   * @param round - the number of the trapezoid sum. Round 0 uses the range ends, round r > 0 sums 2^(r-1) midpoints
   *
   * @return The trapezoid sum (integral estimate using trapezoid method)
   */
  static double trapSum(@NotNull Function f, double a, double b, int round) {
    Require.geq(round, "Round", 0);
    // The cap keeps 1 << (round - 1) at most 2^30, which is still a positive int.
    Require.leq(round, "Round", 31);

    if(round == 0)
    {
      double sum = 0.5 * (f.y(a) + f.y(b));
      double result = sum * (b - a);
      Require.finite(result);
      return result;
    }

    double sum = 0;
    int nSteps = 1 << (round -1);
    double dx = (b - a) / nSteps;
    // Midpoints of nSteps equal cells; e.g. round 2 on [0, 1] samples 0.25 and 0.75.
    double x = a + 0.5 * dx;
    for(int i = 0; i < nSteps; ++i)
    {
      sum += f.y(x);
      x += dx;
    }

    double result = dx * sum;
    Require.finite(result);
    return result;
  }

  static double simpson(@NotNull Function f, double a, double b, double tol) {
    Require.gt(tol, "tol", 0);

    double y0 = trapSum(f, a, b, 0);
    double simp0 = y0;

    // At most 11 refinements before giving up.
    for(int round = 1; round < 12; ++round)
    {
      double y1 = 0.5 * (trapSum(f, a, b, round) + y0);
      // Combines two trapezoid estimates so the leading h^2 error term cancels.
      double simp1 = (4 * y1 - y0) / 3;

      if(Math.abs(simp1 - simp0) <= tol)
      {
        return simp1;
      }

      y0 = y1;
      simp0 = simp1;
    }

    throw new IllegalArgumentException("Integral is too hard");
  }

  static double romberg(@NotNull Function f, double a, double b, double tol) {
    // Up to 6 levels of halving, i.e. at most 64 subintervals, before failing.
    return romberg(f, a, b, tol, 6);
  }

  private static double romberg(@NotNull Function f, double a, double b, double tol, int maxSplits) {

    Require.gt(tol, "tol", 0);

    final int maxRounds = 8;

    double[] y = new double[maxRounds];
    y[0] = trapSum(f, a, b, 0);

    double[] x = new double[maxRounds];
    x[0] = 1;

    // Richardson extrapolation state
    double error = Double.NaN;
    double result = y[0];

    final int order = 5;

    for(int round = 1; round < y.length; ++round)
    {
      double trapSum = trapSum(f, a, b, round);
      y[round] = (trapSum + y[round -1]) * 0.5;
      // x holds h^2 relative to the full range, because the trapezoid error is a series in h^2;
      // halving h divides it by 4.
      x[round] = x[round - 1] * 0.25;
      // A first extrapolation from rounds 0 to 3 seeds result, so round 5 has a value to compare
      // against.
      if(round == 4)
      {
        PolynomialInterpolater pi = new PolynomialInterpolater(
          Arrays.copyOfRange(x, 0, round),
          Arrays.copyOfRange(y, 0, round));
        result = pi.y(0);
      }
      // Extrapolates five trapezoid estimates to h = 0; a result is accepted only from round 6,
      // once two extrapolations agree within tol.
      if(round >= order)
      {
        PolynomialInterpolater pi = new PolynomialInterpolater(
          Arrays.copyOfRange(x, round - order, round),
          Arrays.copyOfRange(y, round - order, round));
        double extr = pi.y(0);
        error = Math.abs(result - extr);
        result = extr;
        if(round > order && error < tol)
        {
          return result;
        }
      }
    }

    // No convergence in 8 rounds: integrate each half with one fewer split allowed.
    if(maxSplits > 0)
    {
      double mid = (b + a) * 0.5;
      --maxSplits;

      return romberg(f, a, mid, tol, maxSplits) + romberg(f, mid, b, tol, maxSplits);
    }
    else
    {
      throw new IllegalArgumentException("Integral is too hard : [" + a + "," + b +"] @ " + tol);
    }
  }

  static double integrateLog(@NotNull LogFunction f, double min, double max, double tol, double shift)
  {
    // Found again to get the peak location used for the tail splits.
    Optimum opt = LogMaxFinder.minimize(f, min, max);
    final double maxY = -opt.getFx();
    final double maxLoc = opt.getX();

    // Every log value is lowered by shift so exp stays in range; shift is added back to the log of
    // the result.
    final LogFunction fShifted = new LogFunction()
    {
      @Override public double log(double x)
      {
        return f.log(x) - shift;
      }
    };
    // exp(-20) is about 2e-9, so tails below that fraction of exp(shift) are split off.
    final double yCutoff = -20;

    double integral = Functions.integrateLogInternal(fShifted, min, max, tol, maxY - shift, maxLoc, yCutoff);

    return Math.log(integral) + shift;
  }
}
