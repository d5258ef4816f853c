/*
 * A callback that maps an object to an int value through y.
 */
package com.jaldelia.common.misc;

public interface ObjectIntFunction<T> {
  int y(T t);
}
