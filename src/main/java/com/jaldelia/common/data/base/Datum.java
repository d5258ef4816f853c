package com.jaldelia.common.data.base;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Instance of this class is a row in a data table. A {@code DataTable} holds
 * {@code Field} meta-information and {@code Datum} objects.
 * <p/>
 * <code>equals()</code> for instance of this data is done by value.
 */
public abstract class Datum implements FieldContainer {

  /**
   * Return a field identified by a field index. Cheaper than name-based version.
   */
  @Nullable
  public abstract Comparable get(int field);

  /**
   * Return a field identified by a field name. {@code Fields} lookup is performed
   * to find a corresponding index and an index-based method is called.
   */
  @Nullable
  public abstract Comparable get(String fieldName);

  /**
   * One "name:Class => value" line per field, in field order.
   */
  @Override
  @NotNull
  public String toString() {
    StringBuilder sb = new StringBuilder();

    List<Field> list = getFields().asList();

    for (int i = 0; i < list.size(); i++) {
      sb.append(list.get(i)).append(" => ").append(get(i)).append("\n");
    }

    return sb.toString();
  }

  /**
   * Instances with identical values for all fields are considered equal.
   */
  @Override
  public final boolean equals(Object obj) {
    // Only the field count and the values are compared, never field names or types. An ArrayDatum
    // and a HashDatum with the same values are therefore equal.
    if (obj instanceof Datum) {
      Datum anotherDatum = (Datum) obj;
      int n = getFields().asList().size();
      if (n != anotherDatum.getFields().asList().size()) {
        return false;
      }

      for (int i = 0; i < n; i++) {
        if (!Objects.equals(get(i), anotherDatum.get(i))) {
          return false;
        }
      }

      return true;
    } else {
      return false;
    }
  }

  /**
   * Uses the same 31-based polynomial over the values as equals, so equal rows hash alike.
   * Example: values 1, 2 give 1*31 + 2 = 33.
   */
  @Override
  public final int hashCode() {
    int hash = 0;
    int n = getFields().asList().size();
    for (int i = 0; i < n; i++) {
      hash = hash * 31 + Objects.hashCode(get(i));
    }
    return hash;

  }

  /**
   * A value that is not a Number throws ClassCastException.
   */
  public double getDouble(String fieldName) {
    Number number = (Number) get(fieldName);
    return number.doubleValue();
  }

  public double getDouble(int index) {
    Number number = (Number) get(index);
    return number.doubleValue();
  }

  @NotNull
  public List<Comparable> asList() {
    ArrayList<Comparable> result = new ArrayList<Comparable>();
    for (int i = 0, n = getFields().size(); i < n; i++) {
      result.add(get(i));
    }
    return result;
  }
}
