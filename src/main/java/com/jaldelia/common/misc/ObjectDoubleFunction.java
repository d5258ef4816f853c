/*
 * A callback that maps an object to a double value through y.
 */
package com.jaldelia.common.misc;

public interface ObjectDoubleFunction<T> {
  double y(T t);
}
