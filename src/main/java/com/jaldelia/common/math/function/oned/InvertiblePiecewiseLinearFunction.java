package com.jaldelia.common.math.function.oned;

import com.jaldelia.common.misc.Doubles;
import com.jaldelia.common.misc.Require;
import com.jaldelia.common.misc.Vec;

import org.jetbrains.annotations.NotNull;

/**
 * Class implementing a piecewise-linear function of a single arguments,
 * can be inverted in a unique way
 */
public class InvertiblePiecewiseLinearFunction extends PiecewiseFunction
{
  @NotNull private final double[] ys; // increasing array of target values

  /**
   * Constructs an instance of a function
   * @param xs The function input arguments, increasing array
   * @param ys The corresponding function values, increasing array
   */
  public InvertiblePiecewiseLinearFunction(@NotNull double[] xs, @NotNull double[] ys) {
    super(xs);
    Require.eqLength(xs, ys);
    // Both arrays must be strictly increasing, so each y has exactly one x and the arrays can swap
    // roles.
    Require.strictlySorted(xs);
    Require.strictlySorted(ys, "ys");
    this.ys = Vec.copyOf(ys);
  }

  /**
   *
   * @param y the target y value
   * @return the argument x value for which f(x) = y
   */
  public double invert(double y) {
    // Interpolates with ys and xs swapped; y must lie in [first y, last y].
    Require.geq(y, "y", ys[0]);
    Require.leq(y, "y", ys[ys.length - 1]);

    return PiecewiseFunctions.interpolate(y, ys, xs);
  }

  /**
   *
   * @return a function which is inverse (kind of) to this one
   */
  @NotNull
  public InvertiblePiecewiseLinearFunction inverse() {
    // Swaps the arrays, which is valid because both are strictly increasing.
    return new InvertiblePiecewiseLinearFunction(ys, xs);
  }

  @Override
  protected double value(double x, int bin0, int bin1) {
    return Doubles.interpolate(x, xs[bin0], ys[bin0], xs[bin1], ys[bin1]);
  }

  @Override
  protected double value(double x, int bin)
  {
    return ys[bin];
  }
}
