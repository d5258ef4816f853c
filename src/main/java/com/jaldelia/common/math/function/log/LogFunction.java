/*
 * Declares one method, log(x), which callers use as the logarithm of a function at x.
 */
package com.jaldelia.common.math.function.log;

public interface LogFunction {
  public double log(double x);
}
