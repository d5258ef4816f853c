package com.jaldelia.common.data.table;

import java.util.List;

/**
 * Read-only view of a Keyer: looks keys and objects up but never assigns a new key.
 */
public interface UnmodifiableKeyer<T> {
  T objectFromKey(int key);

  /**
   * Returns -1 when the value has no key.
   */
  int existingKeyFromObject(T value);

  int size();

  List<T> getObjects();
}
