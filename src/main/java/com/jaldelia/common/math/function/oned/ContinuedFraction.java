/*
 * Supplies by index the terms of b0 + a1/(b1 + a2/(b2 + ...)), as read by ContinuedFractions.
 */
package com.jaldelia.common.math.function.oned;

public interface ContinuedFraction {
  public double a(int i);

  public double b(int i);
}
