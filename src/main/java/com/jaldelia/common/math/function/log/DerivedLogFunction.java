/*
 * Adapts a Function into a LogFunction. y passes the wrapped value straight through, and log
 * returns Math.log of that same value.
 */
package com.jaldelia.common.math.function.log;

import com.jaldelia.common.math.function.oned.Function;

public class DerivedLogFunction implements Function, LogFunction
{
  private final Function f;

  public DerivedLogFunction(Function f) {
    this.f = f;
  }

  @Override
  public double y(double x) {
    return f.y(x);
  }

  @Override
  public double log(double x) {
    return Math.log(y(x));
  }
}
