package com.jaldelia.common.math.function.oned;

import com.jaldelia.common.math.function.log.LogFunction;
import com.jaldelia.common.math.function.log.LogMaxFinder;

import org.jetbrains.annotations.NotNull;

/**
 * Utilities to work with functions
 */
public class Functions
{
  /**
   * Sqrt undoes this only for x >= 0; e.g. -3 squares to 9, whose Sqrt is 3.
   */
  public final static InvertibleFunction Square = new InvertibleFunction()
  {
    @Override
    @NotNull
    public InvertibleFunction inverse()
    {
      return Sqrt;
    }

    @Override
    public double y(double x)
    {
      return x * x;
    }
  };

  public final static InvertibleFunction Sqrt = new InvertibleFunction()
  {
    @Override
    @NotNull
    public InvertibleFunction inverse()
    {
      return Square;
    }

    @Override
    public double y(double x)
    {
      return Math.sqrt(x);
    }
  };

  public final static InvertibleFunction Abs = new InvertibleFunction()
  {
    @Override
    @NotNull
    public InvertibleFunction inverse()
    {
      return Abs;
    }

    @Override
    public double y(double x)
    {
      return Math.abs(x);
    }
  };

  /**
   * Integrate function using Romberg method
   * @param f - the function to integrate
   * @param min - the the integration range minimum
   * @param max - the the integration range maximum
   * @param tol - requested integration tolerance (maximum error)
   * @return the approximated integral
   */
  public static double integrate(@NotNull Function f, double min, double max, double tol) {
    return Integrator.romberg(f, min, max, tol);
  }

  /**
   * Integrate log function assuming the integral is dominated by the maximum of function
   *
   * Integral of exp(f(x)) over x is found using the exponent trick:
   * log(int exp(f(x))) = log(int exp(f(x) - max)) + max
   *
   * Algorithm works well when there is a single maximum. If more than one max, some little fatter (lower) than
   * others, integral maybe be inaccurate or engine may fail
   *
   * @param f - log function to integrate
   * @param min - integration range minimum
   * @param max - integration range maximum
   * @param tol - integration tolerance
   * @return The logarithm of the integral of exp(f(x)) over x in range [min, max]
   */
  public static double integrateLog(@NotNull LogFunction f, double min, double max, double tol) {
    // Negating the minimum of -log f gives the peak log value.
    Optimum mx = LogMaxFinder.minimize(f, min, max);
    double maxY = -mx.getFx();

    // The peak is passed as the shift, so exp works on values near 0 rather than near the peak;
    // e.g. a peak log of 800 would overflow a double.
    return Integrator.integrateLog(f, min, max, tol, maxY);
  }

  /**
   * Integrates exp(f) over [min, max]. When the peak is above yCutoff, each end lying below it is
   * cut off where f crosses yCutoff, and that tail is integrated on its own.
   */
  public static double integrateLogInternal(
    @NotNull final LogFunction f, double min, double max, double tol, double maxY, double maxLoc, final double yCutoff)
  {
    final Function fExp = new Function() {
      @Override
      public double y(double x)
      {
        return Math.exp(f.log(x));
      }
    };

    double integral = 0;

    //check the maximum- it maybe small enough to be disregarded
    if (maxY > yCutoff) {
      //check ends of the interval
      double yMax = f.log(max);
      if (yMax < yCutoff) {
        // The crossing is sought between the peak location and the upper end.
        double split = RootFinder.find(f, yCutoff, maxLoc, max, 1e-10, tol);
        integral += integrate(fExp, split, max, tol);
        // Shrinks the remaining range so the tail is not counted twice.
        max = split;
      }

      double yMin = f.log(min);
      if (yMin < yCutoff) {
        // Same split for the lower end, searching from the peak down to min.
        double split = RootFinder.find(f, yCutoff, maxLoc, min, 1e-10, tol);
        integral += integrate(fExp, min, split, tol);
        min = split;
      }
    }

    // Middle part, or the whole range when the peak is at or below yCutoff.
    integral += integrate(fExp, min, max, tol);

    return integral;
  }

  /**
   * Minimizes function
   * @param f function
   * @param x0 starting point
   * @param scale scale (distance to search)
   * @return A minimum of a point f(x), might be local
   */
  @NotNull
  public static Optimum minimize(Function f, double x0, double scale) {
    // Default tolerance is 1e-10 for both x and f(x).
    return minimize(f, x0, scale, 1e-10, 1e-10);
  }

  /**
   * Minimizes function
   * @param f function
   * @param x0 starting point
   * @param scale scale (distance to search)
   * @param xTol absolute tolerance for x
   * @param yTol absolute tolerance for f(x)
   * @return A minimum of a point f(x), might be local
   */
  @NotNull
  public static Optimum minimize(Function f, double x0, double scale, double xTol, double yTol) {
    // The Minimizer brackets and refines inside its constructor, so the returned Optimum is
    // already solved.
    return new Minimizer(f, x0, scale, xTol, yTol);
  }


  /**
   * Finds minimum location starting from a given location
   * @param f The function
   * @param x0 The minimum finder will search a location using this point as the starting guess
   * @param scale The function will start looking for the minimum within from (x0 - scale) to (x0 + scale).
   * @return The location of function minimum
   */
  static double minLoc(Function f, double x0, double scale) {
    Optimum mx = minimize(f, x0, scale);
    return mx.getX();
  }

  /**
   * Finds minimum value (function value at its minimum) starting from a given location
   * @param f The function
   * @param x0 The minimum finder will search a location using this point as the starting guess
   * @param scale The function will start looking for the minimum within from (x0 - scale) to (x0 + scale).
   * @return The value of minimal function value
   */
  static double minValue(Function f, double x0, double scale) {
    Optimum mx = minimize(f, x0, scale);
    return mx.getFx();
  }

  /**
   * Finds a location of the function root
   * @param f The function
   * @param y The absolute value level, that is function f(x) will be set equal to this value to produce the equation
   * that needs to be solved
   * @param min The minimum value for the range within which root is sought
   * @param max The maximum value for the range within which root is sought
   * @param xTol The function input absolute tolerance
   * @param yTol The function output absolute tolerance
   * @return The x value where f(x) = y
   */
  public static double findRoot(@NotNull Function f, double y, double min, double max, double xTol, double yTol) {
    return RootFinder.findRoot(f, y, min, max, xTol, yTol, true, true);
  }

  public static double findRoot(
    @NotNull Function f, double y, double min, double max, double xTol, double yTol, boolean canDropMin, boolean canUpMax)
  {
    return RootFinder.findRoot(f, y, min, max, xTol, yTol, canDropMin, canUpMax);
  }

  public static double findBracketedRoot(@NotNull Function f, double y, double min, double max, double xTol, double yTol) {
    return RootFinder.findBracketed(f, y, min, max, xTol, yTol);
  }

  /**
   * Compute un-normalized expected divergence
   * @param actual Actual function values
   * @param estimate Estimated (derived) function
   * @return Function contains expected differences of actual and log-converted estimate
   */
  @NotNull
  public static Function divergence(@NotNull final Function actual, @NotNull final LogFunction estimate) {
    return new Function() {
      @Override
      public double y(double x)
      {
        double a = actual.y(x);
        // a log a tends to 0 as a goes to 0, so a zero actual value gives 0 instead of NaN from 0
        // times negative infinity.
        return a == 0 ? 0 : a * (Math.log(a) - estimate.log(x));
      }
    };
  }

  @NotNull
  public static Function log(@NotNull final Function f) {
    return new Function()
    {
      @Override
      public double y(double x)
      {
        // Natural log; a zero value gives negative infinity and a negative value gives NaN.
        return Math.log(f.y(x));
      }
    };
  }
}
