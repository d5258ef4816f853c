/*
 * Finds a local minimum of a Function by keeping a bracket a < b < c in which f(b) is no higher
 * than either end. Construction from x0 and scale grows the bracket outward with doubling steps.
 * minimize then narrows it with parabolic steps, falling back to golden-section steps. The object
 * itself is the Optimum result.
 */
package com.jaldelia.common.math.function.oned;

import com.jaldelia.common.misc.Doubles;
import com.jaldelia.common.misc.Require;

final class Minimizer implements Optimum {
  private final Function f;

  private double a; // minimum location search range
  double b; // current best estimate
  private double c; // maximum location search range
  private double fa, fb, fc;

  private static final int MAX_ITERS = 100;
  // golden section step fraction
  static final double GOLDEN_RATIO = 0.382;

  private int evals;
  static final double MIN_RATIO = 1.0 / (1 << 6);

  Minimizer(Function f, double a, double b, double c) {
    this.f = f;

    this.a = a;
    this.b = b;
    this.c = c;

    fa = eval(a);
    fb = eval(b);
    fc = eval(c);
  }

  Minimizer(Function f, double x0, double scale) {
    Require.gt(scale, "scale", 0);

    this.f = f;

    b = x0;
    fb = eval(b);
    c = x0 + scale;
    fc = eval(c);

    // If the first step right is no worse, the search keeps stepping right, doubling each time,
    // until f rises. Example: x0 0 and scale 1 try 1, then 3, then 7.
    if (fc <= fb) {
      do {
        a = b;
        fa = fb;
        b = c;
        fb = fc;
        scale += scale;
        c += scale;
        fc = eval(c);
      } while (fc < fb);
    } else {
      // Otherwise the search steps left from b by twice the scale, doubling while f keeps falling.
      // Example: x0 0 and scale 1 try -2, then -6.
      scale += scale;
      a = b - scale;
      fa = eval(a);
      while (fa < fb) {
        c = b;
        fc = fb;
        b = a;
        fb = fa;
        scale += scale;
        a -= scale;
        fa = eval(a);
      }
    }
  }

  public Minimizer(Function f, double x0, double scale, double xTol, double yTol) {
    this(f, x0, scale);
    minimize(xTol, yTol);
  }

  /**
   * A NaN value stops the search here instead of corrupting the comparisons.
   */
  private double eval(double x)
  {
    ++evals;
    double fx = f.y(x);
    if (Double.isNaN(fx)) {
      throw new IllegalArgumentException("f(" + x + ") is NaN");
    }
    return fx;
  }

  void minimize(double xTol, double yTol) {
    Require.gt(xTol, "xTol", 0);
    Require.gt(yTol, "yTol", 0);

    // Each round tries up to two parabolic steps and then one golden-section step. Completion is
    // checked after each step.
    for (int iters = 0; iters < MAX_ITERS; ++iters) {
      if (canExtrapolate(xTol)) {
        update(inverseParabolicLocation(0.25 * xTol));
      }
      if (done(xTol, yTol)) return;
      if (canExtrapolate(xTol)) {
        update(inverseParabolicLocation(0.25 * xTol));
      }
      if (done(xTol, yTol)) return;

      update(goldenSectionLocation());
      if (done(xTol, yTol)) return;
    }

    throw new TooManyIterationsException("too many iterations for " + f + " ; a=" + a + "; b=" + b + "; c=" + c);
  }

  private boolean canExtrapolate(double xTol) {
    return c - a > 2 * xTol &&
      !Double.isInfinite(fa) && !Double.isInfinite(fb) && !Double.isInfinite(fc);
  }

  private boolean done(double xTol, double yTol) {
    // The search ends when the bracket is at most xTol wide, or when both ends lie within yTol
    // above f(b).
    return c - a <= xTol || Math.max(fa, fc) - fb <= yTol;
  }

  double goldenSectionLocation() {
    double dab = b - a;
    double dbc = c - b;
    // The new point goes 0.382 of the way into the larger sub-interval. Example: a 0, b 1, c 5
    // give 1 + 0.382*4 = 2.528.
    double toBigger = (dab > dbc ? -dab : dbc);
    return b + GOLDEN_RATIO * toBigger;
  }

  double inverseParabolicLocation(double min) {
    final double d1 = b - a;
    final double d2 = b - c;
    final double k12 = d1 * (fb - fc);
    final double k21 = d2 * (fb - fa);
    final double denominator = k12 - k21;
    // This is the vertex of the parabola through the three points. Collinear points make the
    // denominator zero, and then b is used.
    double x = (denominator == 0) ? b : b - 0.5 * (d1 * k12 - d2 * k21) / denominator;
    if (x > b) {
      x = Doubles.clamp2(x, b + min, c - min, b - min);
    } else {
      x = Doubles.clamp2(x, a + min, b - min, b + min);
    }
    return x;
  }


  void update(double d) {
    double fd = eval(d);

    // A point better than b becomes the new b, and the old b becomes the end on the far side.
    // Otherwise the point replaces the end on its own side. On a tie, b is kept.
    if (d > b) {
      if (fb <= fd) {
        c = d;
        fc = fd;
      } else {
        a = b;
        fa = fb;
        b = d;
        fb = fd;
      }
    } else { //d <= b
      if (fb <= fd) {
        a = d;
        fa = fd;
      } else {
        c = b;
        fc = fb;
        b = d;
        fb = fd;
      }
    }
  }

  /**
   * Re-evaluates all three points, which adds three to evals.
   */
  boolean invariant() {
    double ya = eval(a);
    double yb = eval(b);
    double yc = eval(c);
    return ya >= yb && yc >= yb
           && ya == fa && yb == fb && yc == fc
           && a < b && b < c;
  }

  @Override
  public int getEvals()
  {
    return evals;
  }

  @Override
  public double getX()
  {
    return b;
  }

  @Override
  public double getFx()
  {
    return fb;
  }
}
