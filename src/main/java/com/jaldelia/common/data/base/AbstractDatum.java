/*
 * Gives row classes a shared column schema, so a read by name becomes an index lookup in Fields
 * followed by the subclass's index-based get.
 */
package com.jaldelia.common.data.base;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * <code>Datum</code> with the mappings for field names to indexes.
 *
 */
public abstract class AbstractDatum extends Datum {

  @NotNull
  private final Fields fields;

  protected AbstractDatum(@NotNull List<Field> fields) {
    this(new Fields(fields));
  }

  protected AbstractDatum(@NotNull Fields fields) {
    this.fields = fields;
  }

  @Override
  public Comparable get(@NotNull String fieldName) {
    // An unknown name throws IllegalArgumentException before any index-based read happens.
    return get(fields.indexFromName(fieldName));
  }

  @Override
  @NotNull
  public Fields getFields() {
    return fields;
  }
}
