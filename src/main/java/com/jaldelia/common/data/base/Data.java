/*
 * Builds row filters; equalsFilter tests one column, chosen by index, against a given value.
 */
package com.jaldelia.common.data.base;

import com.jaldelia.common.feed.Predicate;

import org.jetbrains.annotations.NotNull;

public class Data {
  @NotNull
  public static Predicate<Datum> equalsFilter(final int field, final Object value) {
    return new Predicate<Datum>() {
      @Override
      public boolean y(@NotNull Datum datum) {
        // A null cell throws NullPointerException here.
        return datum.get(field).equals(value);
      }
    };
  }
}
