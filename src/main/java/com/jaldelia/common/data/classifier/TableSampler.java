/*
 * Samples a DataTable by picking feature columns by index and deriving the label from a predicate
 * over the whole row. getFields reports only the chosen columns, in the order given, so it matches
 * the arrays that xs returns.
 */
package com.jaldelia.common.data.classifier;

import com.jaldelia.common.data.base.Datum;
import com.jaldelia.common.data.base.Field;
import com.jaldelia.common.data.base.Fields;
import com.jaldelia.common.data.table.DataTable;
import com.jaldelia.common.feed.Predicate;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TableSampler implements Sampler {

  @NotNull
  private final int[] columns;

  @NotNull
  private final Fields fis;

  @NotNull
  private final Predicate<Datum> function;

  public TableSampler(
      @NotNull DataTable table, @NotNull Predicate<Datum> function, @NotNull int... columns) {
    this.columns = columns;
    ArrayList<Field> fiList = new ArrayList<Field>();
    List<Field> fields = table.getFields().asList();
    for (int column : columns) {
      // A column index outside the table's field list throws IndexOutOfBoundsException here, at
      // construction.
      fiList.add(fields.get(column));
    }

    fis = new Fields(fiList);

    this.function = function;
  }

  @Override
  @NotNull
  public Comparable[] xs(@NotNull Datum datum) {
    Comparable[] result = new Comparable[columns.length];
    for (int i = 0; i < columns.length; i++) {
      // The stored indices address the full row, not this sampler's own Fields.
      result[i] = datum.get(columns[i]);
    }
    return result;
  }

  @NotNull
  @Override
  public Fields getFields() {
    return fis;
  }

  @Override
  public boolean y(@NotNull Datum datum) {
    return function.y(datum);
  }
}
