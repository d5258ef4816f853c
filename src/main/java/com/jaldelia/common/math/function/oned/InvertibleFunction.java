package com.jaldelia.common.math.function.oned;

import org.jetbrains.annotations.NotNull;

/**
 * A function that can compute its inverse
 */
public interface InvertibleFunction extends Function
{
  /**
   * Returns inverse function
   * @return inverse function g, such that y(g(x)) = g(y(x)) = x
   */
  @NotNull InvertibleFunction inverse();
}
