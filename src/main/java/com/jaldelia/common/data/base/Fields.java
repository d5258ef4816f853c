package com.jaldelia.common.data.base;

import com.jaldelia.common.feed.Feeds;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * There is non-trivial lookup time involved with indexing fields in a data table
 * since fields are identified by names, but computers don't know all the names and
 * have to do quick lookups to find an index corresponding to a name.
 * <p/>
 * This class caches such name-to-index mappings.
 */
public class Fields {
  /**
   * Built once in the constructor from the list order. With duplicate names, the later index wins.
   */
  @NotNull
  private final HashMap<String, Integer> indices = new HashMap<String, Integer>();

  @NotNull
  private final List<Field> fields;

  /**
   * Constructor.
   */
  public Fields(@NotNull List<? extends Field> fields) {
    // The read-only view still wraps the caller's list. Don't modify that list afterwards, because
    // indices is never rebuilt.
    this.fields = Collections.unmodifiableList(fields);
    for (int i = 0; i < fields.size(); i++) {
      Field field = fields.get(i);
      indices.put(field.getName(), i);
    }
  }

  /**
   * Throws instead of returning null, and the message lists every current column.
   */
  public final int indexFromName(@NotNull String columnName) {
    Integer index = indices.get(columnName);
    if (index == null) {
      throw new IllegalArgumentException(
          "Field '" + columnName + "' does not exist. Current columns are: " +
              Feeds.of(fields).join(", "));
    }
    return index;
  }

  @NotNull
  public List<Field> asList() {
    return fields;
  }

  /**
   * Equality and hash depend only on the field list; indices is derived from it.
   */
  @Override
  public boolean equals(@Nullable Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    Fields that = (Fields) o;

    if (!fields.equals(that.fields)) return false;

    return true;
  }

  @Override
  public int hashCode() {
    return fields.hashCode();
  }

  /**
   * Get the number of columns.
   */
  public int size() {
    return fields.size();
  }

  @NotNull
  public List<String> getColumnNames() {
    return Feeds.of(fields).map(Field.toName).asList();
  }

  @NotNull
  public List<String> getDoubleColumnNames() {
    // Keeps list order, so the names come out in column order.
    return Feeds.of(fields).filter(Field.isConvertibleToDouble).map(Field.toName).asList();
  }
}
