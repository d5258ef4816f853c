/*
 * Builds a read-only table from objects of one class, with one row per object and one column per
 * public instance field whose type, after wrapping primitives, is Comparable. createDatizer finds
 * the columns and their reader functions once by reflection, and every row then shares them.
 */
package com.jaldelia.common.data.table;

import com.jaldelia.common.data.base.Field;
import com.jaldelia.common.data.base.Fields;
import com.jaldelia.common.feed.Mapper;

import java.lang.reflect.Array;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A DataTable created from a POJO ClazzType.
 */
class PojoTable<T> extends DatizerTable<T> {

  public PojoTable(@NotNull Class<T> pojoClass, T[] pojos) {
    super(pojos, createDatizer(pojoClass));
  }

  public PojoTable(@NotNull Class<T> pojoClass, @NotNull List<? extends T> pojos) {
    //noinspection unchecked
    this(pojoClass, pojos.toArray((T[]) Array.newInstance(pojoClass, pojos.size())));
  }

  @NotNull
  private static <T> Datizer<T> createDatizer(@NotNull Class<T> clazz) {
    // go through all the fields
    // -for each field that is a field type...
//      -create a Field for it
//      -create a Mapper for it
    // create a ObjectDatizer containing all these fields/mappers
    List<Field> fis = new ArrayList<>();
    List<Mapper<T, ? extends Comparable>> accessors = new ArrayList<>();
    // getFields returns only public fields, including inherited ones, so private or protected
    // fields never become columns.
    java.lang.reflect.Field[] allFields = clazz.getFields();
    for (java.lang.reflect.Field field : allFields) {
      String name = field.getName();
      int modifiers = field.getModifiers();
      if (!Modifier.isStatic(modifiers)) { // static fields are skipped
        Class<?> type = getWrapperClass(field);
        if (isFieldType(type)) {
          fis.add(new Field(name, type));
          @SuppressWarnings("unchecked")
          Mapper<T, Comparable> accessor = new FieldMapper<>(field);
          accessors.add(accessor);
        }
      }
    }
    // A class with no qualifying field would give a table with no columns, so it is rejected.
    if (fis.isEmpty()) {
      throw new IllegalArgumentException(clazz + " is not a useful Pojo, since it has no public member fields");
    }
    return new ObjectDatizer<>(new Fields(fis), accessors);
  }

  private static class FieldMapper<T> implements Mapper<T, Comparable> {
    @NotNull
    private final java.lang.reflect.Field field;

    public FieldMapper(@NotNull java.lang.reflect.Field field) {
      this.field = field;
      field.setAccessible(true);
    }

    @NotNull
    @Override
    public Comparable y(T x) {
      try {
        // Field.get boxes primitive values, so an int field comes back as an Integer.
        return (Comparable) field.get(x);
      } catch (IllegalAccessException e) {
        throw new RuntimeException(e);
      }
    }
  }

}
