/*
 * Finds the maximum of a LogFunction on [min, max] by handing its negation to Functions.minimize.
 * Points outside the range score positive infinity, so any step past a bound is worse than the
 * current best.
 */
package com.jaldelia.common.math.function.log;

import com.jaldelia.common.math.function.oned.Function;
import com.jaldelia.common.math.function.oned.Functions;
import com.jaldelia.common.math.function.oned.Optimum;

import org.jetbrains.annotations.NotNull;

public class LogMaxFinder implements Function {
  private final LogFunction logFunction;
  private final double min, max;

  private LogMaxFinder(LogFunction logFunction, double min, double max)
  {
    this.logFunction = logFunction;
    this.min = min;
    this.max = max;
  }

  @Override
  public double y(double x) {
    if (x < min || x > max) return Double.POSITIVE_INFINITY;
    return -logFunction.log(x);
  }

  /**
   * The search starts at the midpoint with a scale of one eighth of the width. Example: min 0 and
   * max 8 start at 4 with scale 1.
   */
  @NotNull
  public static Optimum minimize(LogFunction logFunction, double min, double max)
  {
    Function f = new LogMaxFinder(logFunction, min, max);
    return Functions.minimize(f, 0.5 * (min + max), 0.125 * (max - min));
  }
}
