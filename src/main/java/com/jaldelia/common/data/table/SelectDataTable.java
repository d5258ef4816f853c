/*
 * Maps each view column through cols to a source column and passes rows straight through, so
 * counts and values follow the source as it changes. Cells report not editable and setValueAt
 * throws, and listeners passed in are not registered, so no change events reach them.
 */
package com.jaldelia.common.data.table;

import javax.swing.event.TableModelListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * View over the chosen columns of another table, in the given order. Nothing is copied.
 */
class SelectDataTable extends DataTable
{
    private final DataTable source;
    /**
     * Position i of the view reads source column cols[i]; indices are not checked here, and one
     * source column may appear more than once.
     */
    private final int[] cols;

    SelectDataTable(@NotNull DataTable source, @NotNull int[] cols)
    {
        this.source = source;
        this.cols = cols;
    }

    @Override
    public int getRowCount()
    {
        // Rows are not filtered: row i of the view is row i of the source.
        return source.getRowCount();
    }

    @Override
    public int getColumnCount()
    {
        return cols.length;
    }

    @Override
    public String getColumnName(int columnIndex)
    {
        return source.getColumnName(cols[columnIndex]);
    }

    @Override
    public Class<?> getColumnClass(int columnIndex)
    {
        return source.getColumnClass(cols[columnIndex]);
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return false;
    }

    @Override
    @Nullable
    public Comparable getValueAt(int rowIndex, int columnIndex)
    {
        // For example cols {2, 0} makes view column 0 read source column 2.
        return source.getValueAt(rowIndex, cols[columnIndex]);
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addTableModelListener(TableModelListener l) {}

    @Override
    public void removeTableModelListener(TableModelListener l) {}
}
