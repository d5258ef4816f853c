/*
 * Stores a column of Comparable values by giving each distinct value an int key through a Keyer
 * and keeping one key per row. Appending "a", "b", "a" stores the keys [0, 1, 0] while the Keyer
 * holds [a, b]. Reading a row turns its key back into the value.
 */
package com.jaldelia.common.data.table;

import gnu.trove.list.array.TIntArrayList;

import org.jetbrains.annotations.NotNull;

class KeyedColumn<T extends Comparable<?>> extends Column {
  protected final TIntArrayList keyFromRow = new TIntArrayList();
  protected final Keyer<T> keyer = new Keyer<>();

  public KeyedColumn(@NotNull String name, @NotNull Class<T> clazz) {
    super(name, clazz);
  }

  @Override
  Comparable<?> getValueAt(int rowIndex) {
    return keyer.objectFromKey(keyFromRow.get(rowIndex));
  }

  @Override
  public int size() {
    return keyFromRow.size();
  }

  @Override
  public void appendText(String text) {
    throw new UnsupportedOperationException("parsing text not implemented for this column type");
  }

  @Override
  public void appendObject(Object o) {
    @SuppressWarnings("unchecked") T t = (T) o;
    int key = keyer.keyFromObject(t);
    keyFromRow.add(key);
  }

  @Override
  @NotNull
  public double[] getDoubles() {
    // Only columns whose data class is a Number subtype can be read as doubles; any other class
    // throws IllegalStateException.
    if (Number.class.isAssignableFrom(getDataClass())) {
      int nRows = size();
      double[] result = new double[nRows];
      for (int row = 0; row < nRows; row++) {
        result[row] = ((Number) getValueAt(row)).doubleValue();
      }
      return result;
    } else {
      throw new IllegalStateException("Can't get doubles from column "+getName()+" containing "+getDataClass().getSimpleName());
    }
  }
}
