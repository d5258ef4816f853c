package com.jaldelia.common.math.function.oned;

import org.jetbrains.annotations.NotNull;

/**
 * A function which has a derivative
 */
public interface DifferentiableFunction extends Function
{
  /**
   *
   * @return function derivative
   */
  @NotNull Function derivative();
}
