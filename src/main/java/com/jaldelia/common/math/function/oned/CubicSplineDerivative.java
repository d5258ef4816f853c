/*
 * Gives the slope of a cubic Hermite spline from its knot values and slopes. Between knots it maps
 * x to t in [0,1] and differentiates the unit cubic; at a single knot it returns the stored slope.
 */
package com.jaldelia.common.math.function.oned;

import org.jetbrains.annotations.NotNull;

class CubicSplineDerivative extends PiecewiseFunction
{
  private final double[] ys;
  private final double[] dyDxs;

  CubicSplineDerivative(@NotNull double[] xs, double[] ys, double[] dyDxs) {
    super(xs);
    this.ys = ys;
    this.dyDxs = dyDxs;
  }

  /**
   * This is the slope in t on the unit interval. At t 0 it gives dy + n0 = dy0, and at t 1 it
   * gives dy + n1 = dy1, so the ends match the given slopes.
   */
  static double unitDerivative(double t, double y0, double y1, double dy0, double dy1) {
    double dy = y1 - y0;
    double n0 = dy0 - dy;
    double n1 = dy1 - dy;
    double q = 1 - t;
    return dy + q * n0 + t * n1 - 3 * q * t * (n0 + n1);
  }

  @Override
  protected double value(double x, int j, int bin1) {
    double x0 = xs[j];
    double x1 = xs[j + 1];
    double dx = x1 - x0;
    // Slopes are scaled by dx into unit-interval terms, and the result is divided by dx to return
    // to x units.
    return unitDerivative((x - x0) / dx, ys[j], ys[j + 1], dyDxs[j] * dx, dyDxs[j + 1] * dx) / dx;
  }

  @Override
  protected double value(double x, int i) {
    return dyDxs[i];
  }
}
