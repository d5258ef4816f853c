/*
 * Holds rows of Datum in insertion order under a fixed set of fields given at construction, and
 * serves them to Swing as a read-only table model.
 */
package com.jaldelia.common.data.table;

import com.jaldelia.common.data.base.Datum;
import com.jaldelia.common.data.base.Field;
import com.jaldelia.common.data.base.Fields;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelListener;

import org.jetbrains.annotations.NotNull;

/**
 * A DataTable consisting of a list of Datum
 */
class DatumTable extends DataTable {
  /**
   * Column names and classes come only from here. Added rows are never checked against these
   * fields, and getValueAt reads each row's value by column position.
   */
  private final Fields fields;
  private final List<Datum> data = new ArrayList<>();

  public DatumTable(Fields fields) {
    this.fields = fields;
  }

  @Override
  public int getRowCount() {
    return data.size();
  }

  @Override
  public int getColumnCount() {
    return fields.asList().size();
  }

  @Override
  @NotNull
  public String getColumnName(int columnIndex) {
    return fields.asList().get(columnIndex).getName();
  }

  @Override
  @NotNull
  public Class<?> getColumnClass(int columnIndex) {
    return fields.asList().get(columnIndex).getClazz();
  }

  @Override
  public boolean isCellEditable(int rowIndex, int columnIndex) {
    return false;
  }

  @Override
  public Comparable getValueAt(int rowIndex, int columnIndex) {
    return data.get(rowIndex).get(columnIndex);
  }

  @Override
  public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void addTableModelListener(TableModelListener l) {

  }

  @Override
  public void removeTableModelListener(TableModelListener l) {

  }

  /**
   * No listeners are kept, so a JTable that is already showing this model is not told about rows
   * added later.
   */
  public void add(Datum datum) {
    data.add(datum);
  }
}
