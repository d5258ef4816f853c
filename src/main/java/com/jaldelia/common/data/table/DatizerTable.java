/*
 * Exposes an array of objects as a read-only table model, with one row per object and columns
 * defined by a Datizer that turns an object into a Datum. Each cell read converts its row object
 * afresh through the Datizer and picks one field from the result. The static helpers let
 * subclasses map primitive member types to their wrapper classes and decide which member types may
 * become columns: Comparable or primitive types, but not void.
 */
package com.jaldelia.common.data.table;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import javax.swing.event.TableModelListener;

import org.jetbrains.annotations.NotNull;

/**
 * A DataTable that uses a datizer to extract Datums from Objects. 
 *
 */
class DatizerTable<T> extends DataTable {

  /**
   * Maps each primitive class to its wrapper class. void maps to itself, so a wrapped void type
   * stays void and isFieldType still rejects it.
   */
  protected static final Map<Class<?>, Class<?>> wrapperFromPrimitive;

  static {
    wrapperFromPrimitive = new HashMap<>();
    wrapperFromPrimitive.put(boolean.class, Boolean.class);
    wrapperFromPrimitive.put(byte.class, Byte.class);
    wrapperFromPrimitive.put(char.class, Character.class);
    wrapperFromPrimitive.put(double.class, Double.class);
    wrapperFromPrimitive.put(float.class, Float.class);
    wrapperFromPrimitive.put(int.class, Integer.class);
    wrapperFromPrimitive.put(short.class, Short.class);
    wrapperFromPrimitive.put(long.class, Long.class);
    wrapperFromPrimitive.put(void.class, void.class);
  }


  /**
   * The caller's array is stored as given, so later changes to its elements show through
   * getValueAt.
   */
  protected final T[] rows;

  private final Datizer<T> datizer;

  DatizerTable(T[] rows, Datizer<T> datizer) {
//noinspection AssignmentToCollectionOrArrayFieldFromParameter
    this.rows = rows;
    this.datizer = datizer;
  }


  protected static Class<?> getWrapperClass(@NotNull Method method) {
    Class<?> type = method.getReturnType();

    // Wrapping first means isFieldType sees Integer rather than int, and Integer passes because it
    // is Comparable.
    if (type.isPrimitive()) {
      type = wrapperFromPrimitive.get(type);
    }
    return type;
  }

  protected static Class<?> getWrapperClass(@NotNull Field field) {
    Class<?> type = field.getType();
    if (type.isPrimitive()) {
      type = wrapperFromPrimitive.get(type);
    }
    return type;
  }

  protected static boolean isFieldType(@NotNull Class<?> fieldType) {
    // we support types that are Comparable or primitive, but not void.
    boolean isVoid = fieldType == void.class;
    // Object is not accepted, because Object is not Comparable.
    boolean isComparable = Comparable.class.isAssignableFrom(fieldType);
    boolean isPrimitive = fieldType.isPrimitive();
    return !isVoid && (isComparable || isPrimitive);
  }

  @Override
  public int getRowCount() {
    return rows.length;
  }

  @Override
  public int getColumnCount() {
    return datizer.getFields().size();
  }

  @Override
  @NotNull
  public String getColumnName(int columnIndex) {
    return datizer.getFields().asList().get(columnIndex).getName();
  }

  @Override
  @NotNull
  public Class<?> getColumnClass(int columnIndex) {
    return datizer.getFields().asList().get(columnIndex).getClazz();
  }

  @Override
  public boolean isCellEditable(int rowIndex, int columnIndex) {
    return false;
  }

  @Override
  public Comparable<?> getValueAt(int rowIndex, int columnIndex) {
    // The Datum is rebuilt on every call, so reading a whole row costs one Datizer mapping per
    // column.
    T pojo = rows[rowIndex];
    return datizer.y(pojo).get(columnIndex);
  }

  @Override
  public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void addTableModelListener(TableModelListener l) {
    // listeners are ignored
  }

  @Override
  public void removeTableModelListener(TableModelListener l) {
    // listeners are ignored
  }
}
