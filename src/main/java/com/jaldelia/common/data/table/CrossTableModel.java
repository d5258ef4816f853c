/*
 * Presents a CrossTable as a read-only Swing TableModel: column 0 lists the y keys under the y
 * field's name and class, and each later column is one x key whose cells are the summarized
 * values. Column indices past 0 are shifted down by one before they reach the CrossTable.
 */
package com.jaldelia.common.data.table;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CrossTableModel implements TableModel {
    private final CrossTable table;

    public CrossTableModel(CrossTable table) {
        this.table = table;
    }

    @Override
    public int getRowCount() {
        return table.getNY();
    }

    @Override
    public int getColumnCount() {
        // The key column adds one to the x count, so a pivot with 3 x keys has 4 columns.
        return table.getNX() + 1;
    }

    @Override
    public String getColumnName(int columnIndex) {
        if (columnIndex == 0) {
            return table.getYFieldInfo().getName();
        }
        return table.getXKey(columnIndex - 1).toString();
    }

    @Override
    @NotNull
    public Class<?> getColumnClass(int columnIndex) {
        if (columnIndex == 0) {
            return table.getYFieldInfo().getClazz();
        } else {
            return table.getValueClass();
        }
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    @Override
    @Nullable
    public Object getValueAt(int rowIndex, int columnIndex) {
        if (columnIndex == 0) {
            return table.getYKey(rowIndex);
        } else {
            return table.getValueAt(rowIndex, columnIndex - 1);
        }
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        throw new UnsupportedOperationException("Immutable object");
    }

    /**
     * Cells never change, so listeners are neither kept nor notified.
     */
    @Override
    public void addTableModelListener(TableModelListener l) {
    }

    @Override
    public void removeTableModelListener(TableModelListener l) {
    }
}
