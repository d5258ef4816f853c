/*
 * Row backed by a plain array whose positions line up with the schema's field order.
 */
package com.jaldelia.common.data.base;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ArrayDatum extends AbstractDatum {

  private final Comparable[] fields;

  public ArrayDatum(@NotNull List<Field> fieldInfos, Comparable... fields) {
    super(fieldInfos);
    this.fields = fields;
  }

  public ArrayDatum(@NotNull Fields fieldInfos, Comparable... fields) {
    super(fieldInfos);
    this.fields = fields;
  }

  @Override
  public Comparable get(int field) {
    // An index outside the array throws ArrayIndexOutOfBoundsException, since no length check
    // against the schema is made.
    return fields[field];
  }
}
