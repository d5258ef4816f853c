/*
 * Stores a column of double values in a primitive list, taking them from text, boxed Doubles or
 * whole arrays.
 */
package com.jaldelia.common.data.table;

import gnu.trove.list.array.TDoubleArrayList;

import org.jetbrains.annotations.NotNull;

class DoubleColumn extends Column {
  final TDoubleArrayList values = new TDoubleArrayList();

  public DoubleColumn(@NotNull String name) {
    super(name, Double.class);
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
  public void appendText(@NotNull String text) {
    // An empty cell becomes NaN rather than failing. Any other text that parseDouble cannot read
    // throws NumberFormatException.
    if (text.isEmpty()) {
      values.add(Double.NaN);
    } else {
      values.add(Double.parseDouble(text));
    }
  }

  @Override
  public void appendObject(Object o) {
    values.add(((Double) o).doubleValue());
  }

  @Override
  public double[] getDoubles() {
    return values.toArray();
  }

  public void append(double[] doubles) {
    values.add(doubles);
  }
}
