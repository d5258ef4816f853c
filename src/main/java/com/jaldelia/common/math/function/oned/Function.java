package com.jaldelia.common.math.function.oned;

/**
 * A scalar function
 */
public interface Function {
  /**
   * Evaluates function at a point
   * @param x The point where to evaluate function
   * @return The function value
   */
  public double y(double x);
}
