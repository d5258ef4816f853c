/*
 * Interpolates between knots with cubic Hermite pieces that match the given value and slope at
 * each knot. The two-index value computes a point between knots bin0 and bin1, and the one-index
 * value returns one knot's stored y.
 */
package com.jaldelia.common.math.function.oned;

import com.jaldelia.common.misc.Doubles;
import com.jaldelia.common.misc.Require;

import org.jetbrains.annotations.NotNull;

class CubicHermiteSpline extends Spline
{
  @NotNull private final double[] ys;
  @NotNull private final double[] dyDxs;

  public CubicHermiteSpline(@NotNull double[] xs, @NotNull double[] ys, @NotNull double[] dyDxs) {
    super(xs);
    // Each knot needs one value and one slope, so all three arrays must be the same length. They
    // are stored by reference.
    Require.eqLength(xs, ys);
    Require.eqLength(xs, dyDxs);
    this.ys = ys;
    this.dyDxs = dyDxs;
  }

  @Override
  protected double value(double x, int bin0, int bin1) {
    double x0 = xs[bin0];
    double x1 = xs[bin1];
    double y0 = ys[bin0];
    double y1 = ys[bin1];
    double dy0 = dyDxs[bin0];
    double dy1 = dyDxs[bin1];
    return Doubles.cubicHermiteInterpolate(x, x0, x1, y0, y1, dy0, dy1);
  }

  @Override
  protected double value(double x, int bin) {
    return ys[bin];
  }

  @Override
  @NotNull
  public PlottableFunction derivative() {
    // The derivative is built over these same arrays.
    return new CubicSplineDerivative(xs, ys, dyDxs);
  }
}
