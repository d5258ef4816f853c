/*
 * Describes one column as a name plus a value class, and exposes two shared functions that Fields
 * applies over lists of columns: one maps a column to its name, the other keeps columns whose
 * class Doubles accepts as numeric.
 */
package com.jaldelia.common.data.base;

import com.jaldelia.common.feed.Mapper;
import com.jaldelia.common.feed.Predicate;
import com.jaldelia.common.misc.Doubles;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Field {
  static final Mapper<Field, String> toName = new Mapper<Field, String>() {
    @NotNull
    @Override
    public String y(@NotNull Field x) {
      return x.getName();
    }
  };

  @NotNull
  private final String name;

  @NotNull
  private final Class<?> clazz;

  public Field(@NotNull String name, @NotNull Class<?> clazz) {
    this.name = name;
    this.clazz = clazz;
  }

  @Override
  public boolean equals(@Nullable Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    Field info = (Field) o;

    // Two fields are equal only when both name and class match, so x of Integer and x of Long
    // differ.
    if (!clazz.equals(info.clazz)) return false;
    if (!name.equals(info.name)) return false;

    return true;
  }

  @Override
  public int hashCode() {
    int result = name.hashCode();
    result = 31 * result + clazz.hashCode();
    return result;
  }

  @NotNull
  @Override
  public String toString() {
    // For example a field named price of class Double prints as price:Double.
    return name + ":" + clazz.getSimpleName();
  }

  @NotNull
  public String getName() {
    return name;
  }

  @NotNull
  public Class<?> getClazz() {
    return clazz;
  }

  static final Predicate<Field> isConvertibleToDouble = new Predicate<Field>() {
    @Override
    public boolean y(@NotNull Field info) {
      return Doubles.convertibleToDouble(info.clazz);
    }
  };
}
