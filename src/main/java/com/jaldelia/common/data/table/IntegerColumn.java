/*
 * Stores a column of int values in a primitive list, filled from text, boxed Integers, single ints
 * or arrays.
 */
package com.jaldelia.common.data.table;

import gnu.trove.list.array.TIntArrayList;

import org.jetbrains.annotations.NotNull;

class IntegerColumn extends Column {
  final TIntArrayList values = new TIntArrayList();

  public IntegerColumn(@NotNull String name) {
    super(name, Integer.class);
  }

  @Override
  Comparable getValueAt(int rowIndex) {
    return values.get(rowIndex);
  }

  @Override
  public int size() {
    return values.size();
  }

  @Override
  public void appendText(String text) {
    // Unlike DoubleColumn, empty text is not turned into a gap: parseInt throws
    // NumberFormatException for it.
    values.add(Integer.parseInt(text));
  }

  @Override
  public void appendObject(Object o) {
    values.add(((Integer) o).intValue());
  }

  @NotNull
  @Override
  public double[] getDoubles() {
    // Each int is widened to a double, and this is exact for every int value.
    int n = values.size();
    double[] doubles = new double[n];
    for (int i = 0; i < n; i++) {
      doubles[i] = values.get(i);
    }
    return doubles;
  }

  public void appendInteger(int i) {
    values.add(i);
  }

  public void append(int[] integers) {
    values.add(integers);
  }
}
