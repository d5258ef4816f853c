/*
 * A Function through the origin that returns c times x.
 */
package com.jaldelia.common.math.function.oned;

public class LinearFunction implements Function {
  private final double c;

  public LinearFunction(double c) {
    this.c = c;
  }

  @Override
  public double y(double x) {
    return c * x;
  }
}
