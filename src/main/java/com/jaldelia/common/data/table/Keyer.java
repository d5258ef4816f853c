/*
 * Gives each distinct value a key equal to its position in a list, so keys run from 0 to size() -
 * 1 in the order values were first seen; a hash map handles the reverse lookup. Both structures
 * are updated together in keyFromObject, the only place where new keys are made.
 */
package com.jaldelia.common.data.table;

import gnu.trove.map.hash.TObjectIntHashMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A Keyer assigns arbitrary integer keys to objects
 * <p/>
 * The Keyer saves memory, especially in the case of duplicate strings.
 */
public class Keyer<T extends Comparable> implements UnmodifiableKeyer<T> {
  private final List<T> objectFromKey = new ArrayList<>();
  private final TObjectIntHashMap<T> keyFromObject = new TObjectIntHashMap<>();

  @Override
  public T objectFromKey(int key) {
    return objectFromKey.get(key);
  }

  public int keyFromObject(T value) {
    return keyFromObject(value, true);
  }

  @Override
  public int existingKeyFromObject(T value) {
    return keyFromObject(value, false);
  }

  /**
   * With create false, an unknown value gets -1 and nothing is stored. With create true, it gets
   * the next key; for example, the third new value gets 2.
   */
  public int keyFromObject(T value, boolean create) {
    int key;
    if (keyFromObject.contains(value)) {
      key = keyFromObject.get(value);
    } else if (create) {
      key = objectFromKey.size();// use object size as next key
      objectFromKey.add(value);
      keyFromObject.put(value, key);
    } else {
      key = -1;
    }
    return key;
  }

  @Override
  public int size() {
    return objectFromKey.size();
  }

  public void addAll(@NotNull List<T> objects) {
    for (T object : objects) {
      keyFromObject(object);
    }
  }

  @Override
  public List<T> getObjects() {
    return Collections.unmodifiableList(objectFromKey);
  }
}
