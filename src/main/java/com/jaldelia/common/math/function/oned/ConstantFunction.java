/*
 * A Function that ignores x and returns the value fixed at construction.
 */
package com.jaldelia.common.math.function.oned;

public class ConstantFunction implements Function {
  private final double value;

  public ConstantFunction(double value) {
    this.value = value;
  }

  @Override
  public double y(double x)
  {
    return value;
  }
}
