/*
 * Adapts a Swing TableModel to DataTable by forwarding each call unchanged to the wrapped model,
 * so edits, row counts and listener registrations all act on the model itself. It holds no state
 * beyond the model reference.
 */
package com.jaldelia.common.data.table;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A DataTable over any TableModel; every call goes to the model, whose cells must be Comparable.
 */
class TableModelDataTable extends DataTable {
  @NotNull
  private final TableModel model;

  TableModelDataTable(@NotNull TableModel model) {
    this.model = model;
  }

  @Override
  public int getRowCount() {
    return model.getRowCount();
  }

  @Override
  public int getColumnCount() {
    return model.getColumnCount();
  }

  @Override
  public String getColumnName(int columnIndex) {
    return model.getColumnName(columnIndex);
  }

  @Override
  public Class<?> getColumnClass(int columnIndex) {
    return model.getColumnClass(columnIndex);
  }

  @Override
  public boolean isCellEditable(int rowIndex, int columnIndex) {
    return model.isCellEditable(rowIndex, columnIndex);
  }

  @Override
  @Nullable
  public Comparable getValueAt(int rowIndex, int columnIndex) {
    // A cell holding a non-Comparable object fails here with a ClassCastException when it is read;
    // null passes the cast and is returned as is.
    return (Comparable) model.getValueAt(rowIndex, columnIndex);
  }

  @Override
  public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    // Writes go straight to the model, which alone decides whether to accept them.
    model.setValueAt(aValue, rowIndex, columnIndex);
  }

  @Override
  public void addTableModelListener(TableModelListener l) {
    // Listeners register on the model, so they receive whatever events it fires.
    model.addTableModelListener(l);
  }

  @Override
  public void removeTableModelListener(TableModelListener l) {
    model.removeTableModelListener(l);
  }
}
