/*
 * Presents another DataTable with one extra read-only column on the right whose values are
 * computed on demand. Column indices below the wrapped table's count go to the wrapped table, and
 * any other index is treated as the appended column, whose value comes from running the mapping on
 * a new Row for that row index. The row count is the wrapped table's, nothing is cached, listeners
 * are ignored, and setValueAt always throws.
 */
package com.jaldelia.common.data.table;

import com.jaldelia.common.data.base.Datum;
import com.jaldelia.common.feed.Mapper;

import javax.swing.event.TableModelListener;

import org.jetbrains.annotations.Nullable;

class AppendedDataTable extends DataTable
{
    private final DataTable dataTable;
    private final String appendedColumnName;
    private final Class<?> appendedColumnClass;
    private final Mapper<Datum, ? extends Comparable<?>> mapping;

    <T extends Comparable<?>> AppendedDataTable(DataTable dataTable, String columnName, Class<T> columnClass, Mapper<Datum, T> mapping)
    {
        this.dataTable = dataTable;
        appendedColumnName = columnName;
        appendedColumnClass = columnClass;
        this.mapping = mapping;
    }

    @Override
    public int getRowCount()
    {
        return dataTable.getRowCount();
    }

    @Override
    public int getColumnCount()
    {
        return dataTable.getColumnCount() + 1;
    }

    private boolean fromOriginal(int columnIndex)
    {
        // Any index at or past the wrapped count counts as the appended column; for a 3-column
        // source, both index 3 and index 7 map to it.
        return columnIndex < dataTable.getColumnCount();
    }

    @Override
    public String getColumnName(int columnIndex)
    {
        return fromOriginal(columnIndex) ? dataTable.getColumnName(columnIndex) : appendedColumnName;
    }

    @Override
    public Class<?> getColumnClass(int columnIndex)
    {
        return fromOriginal(columnIndex) ? dataTable.getColumnClass(columnIndex) : appendedColumnClass;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return fromOriginal(columnIndex) && dataTable.isCellEditable(rowIndex, columnIndex);
    }

    @Override
    @Nullable
    public Comparable<?> getValueAt(int rowIndex, int columnIndex)
    {
        // The mapping runs on every call, with a fresh Row built from rowIndex.
        return fromOriginal(columnIndex) ? dataTable.getValueAt(rowIndex, columnIndex) : mapping.y(new Row(rowIndex));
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
