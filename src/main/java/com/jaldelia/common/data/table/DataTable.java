/*
 * Abstract base for tables whose subclasses supply the Swing TableModel basics: row and column
 * counts, column names and classes, and cell values. Everything else is built on those calls.
 * Iteration yields Row views that read cells live by index, and column names resolve to indices by
 * linear search. Queries such as where and groupBy copy matching rows into DatumTable instances,
 * while select and appendColumn wrap this table. On top of this sit column statistics, frequency
 * counts, cross tables, numeric column extraction, regression and a Swing viewer.
 */
package com.jaldelia.common.data.table;

import com.jaldelia.common.data.base.Data;
import com.jaldelia.common.data.base.Datum;
import com.jaldelia.common.data.base.Field;
import com.jaldelia.common.data.base.FieldContainer;
import com.jaldelia.common.data.base.Fields;
import com.jaldelia.common.data.feed.DataFeed;
import com.jaldelia.common.feed.Feed;
import com.jaldelia.common.feed.Mapper;
import com.jaldelia.common.feed.Predicate;
import com.jaldelia.common.feed.Stats;
import com.jaldelia.common.feed.Summaries;
import com.jaldelia.common.feed.Summary;
import com.jaldelia.common.feed.SummaryMethod;
import com.jaldelia.common.jsb.JSwingBuilder;
import com.jaldelia.common.misc.Lists;
import com.jaldelia.common.misc.ObjectIntFunction;
import com.jaldelia.common.stats.regression.univariate.Regression11;
import com.jaldelia.common.stats.regression.univariate.Regression11Method;
import com.jaldelia.common.stats.regression.univariate.Regression11Methods;

import gnu.trove.map.hash.TObjectDoubleHashMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.table.TableModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DataTable implements TableModel, Iterable<Datum>, FieldContainer {
    /**
     * Resolves the name first, so an unknown column throws IllegalArgumentException before the
     * index-based method is reached.
     */
    public Class<?> getColumnClass(String columnName) {
        return getColumnClass(getColumnIndex(columnName));
    }

    @Override
    @Nullable
    public abstract Comparable getValueAt(int rowIndex, int columnIndex);

    @NotNull
    public Feed<Comparable> columnFeed(final int columnIndex) {
        return new ColumnFeed(columnIndex);
    }

    /**
     * Walks one column from top to bottom, skipping null cells, and returns null once the row
     * count is reached, which ends the feed; the row count is read again on each step.
     */
    private class ColumnFeed extends Feed<Comparable> {
        private int row;
        private final int col;

        public ColumnFeed(int columnIndex) {
            this.col = columnIndex;
        }

        @Override
        @Nullable
        public Comparable next() {
            Comparable next;
            // The loop keeps reading past nulls; e.g. cells 3, null, 5 yield 3, then 5, then null.
            do {
                if (row >= getRowCount()) return null;
                next = getValueAt(row++, col);
            } while (next == null);
            return next;
        }
    }

    /**
     * Picks the summary from the declared column class: boxed integer types and the atomic
     * counters use long statistics, any other Number subclass uses double statistics, and anything
     * else uses the distinct-value counting of OBJECT_STATS. Null cells never reach the summary
     * because the column feed skips them.
     */
    @NotNull
    public Stats getColumnStats(final int columnIndex) {
        final Class<?> clazz = getColumnClass(columnIndex);

        final Stats stats;
        if (Number.class.isAssignableFrom(clazz)) {
            SummaryMethod<Number, ? extends Stats> summaryMethod;
            if (clazz.equals(Long.class) || clazz.equals(Integer.class) || clazz.equals(Short.class) ||
                    clazz.equals(Byte.class) || clazz.equals(AtomicLong.class) || clazz.equals(AtomicInteger.class)) {
                summaryMethod = Summaries.LONG_STATS;
            } else {
                summaryMethod = Summaries.DOUBLE_STATS;
            }
            // The feed is cast to Number elements so that it fits the numeric summary's input
            // type.
            stats = columnFeed(columnIndex).<Number>cast().summarize(summaryMethod);
        } else {
            stats = columnFeed(columnIndex).summarize(OBJECT_STATS);
        }
        // The column's name and class are attached so the stats can be labelled.
        stats.setName(getColumnName(columnIndex));
        stats.setClass(getColumnClass(columnIndex));

        return stats;
    }

    public static final SummaryMethod<Comparable, ComparableStats> OBJECT_STATS =
            new SummaryMethod<Comparable, ComparableStats>() {
                @Override
                @NotNull
                public Summary<Comparable, ComparableStats> create() {
                    return new ComparableSummary();
                }
            };

    /**
     * Feeds every item of the given feed into a new ComparableStats, so each summarization starts
     * from zero counts.
     */
    private static class ComparableSummary implements Summary<Comparable, ComparableStats> {
        @Override
        @NotNull
        public ComparableStats y(Feed<Comparable> x) {
            final ComparableStats stats = new ComparableStats();
            x.each(stats);
            return stats;
        }
    }

    /**
     * Scans the names in column order and returns the first exact match; the error for an unknown
     * name lists every current column name.
     */
    public int getColumnIndex(String name) {
        final int nCols = getColumnCount();
        for (int i = 0; i < nCols; i++) {
            if (getColumnName(i).equals(name)) {
                return i;
            }
        }
        throw new IllegalArgumentException("Column '" + name + "' does not exist. Current columns are: " +
                getColumnNames());
    }

    @NotNull
    public int[] getColumnIndices(@NotNull String... names) {
        // Each name is resolved by getColumnIndex, so an unknown name throws
        // IllegalArgumentException.
        return Lists.collectArray(names, new ObjectIntFunction<String>() {
            public int y(String x) {
                return getColumnIndex(x);
            }
        });
    }

    @NotNull
    public List<String> getColumnNames() {
        return getFields().getColumnNames();
    }

    @NotNull
    public JTable frequencyJTable(int columnIndex) {
        return frequencyCount(columnIndex).asJTable();
    }

    @NotNull
    public JTable frequencyJTable(String columnName) {
        return frequencyJTable(getColumnIndex(columnName));
    }

    /**
     * Counts each row's value in the column as 1.0; e.g. values a, b, a give a→2.0 and b→1.0,
     * wrapped with the column's name and class.
     */
    @NotNull
    public FrequencyCount frequencyCount(int columnIndex) {
        TObjectDoubleHashMap<Comparable> map = new TObjectDoubleHashMap<Comparable>();
        for (Datum datum : this) {
            final Comparable val = datum.get(columnIndex);
            map.adjustOrPutValue(val, 1.0, 1.0);
        }
        return new FrequencyCount(map, getFieldInfo(columnIndex));
    }

    @NotNull
    public FrequencyCount frequencyCount(String columnName) {
        return frequencyCount(getColumnIndex(columnName));
    }

    @Override
    @NotNull
    public String toString() {
        // Writes a header line of column names, each followed by a type tag only for String,
        // Integer and Double columns. It then writes one comma-separated line per row, in which
        // null cells appear as the text null.
        final StringBuilder sb = new StringBuilder();
        int nCols = getColumnCount();
        for (int col = 0; col < nCols; col++) {
            sb.append(getColumnName(col));
            Class<?> colClass = getColumnClass(col);
            if (colClass == String.class) {
                sb.append("%s");
            } else if (colClass == Integer.class) {
                sb.append("%i");
            } else if (colClass == Double.class) {
                sb.append("%d");
            }
            sb.append(col == nCols - 1 ? "\n" : ",");
        }
        int nRows = getRowCount();
        for (int row = 0; row < nRows; row++) {
            for (int col = 0; col < nCols; col++) {
                sb.append(getValueAt(row, col)).
                        append(col == nCols - 1 ? "\n" : ",");
            }
        }
        return sb.toString();
    }

    @Override
    @NotNull
    public Iterator<Datum> iterator() {
        return new Itr();
    }

    /**
     * A new Field is built on every call, and getFields rebuilds the whole list each time, so
     * callers in loops pay that cost repeatedly.
     */
    @NotNull
    private Field getFieldInfo(int field) {
        return new Field(getColumnName(field), getColumnClass(field));
    }

    @Override
    @NotNull
    public Fields getFields() {
        List<Field> fis = new ArrayList<Field>();
        int nCols = getColumnCount();
        for (int col = 0; col < nCols; col++) {
            fis.add(getFieldInfo(col));
        }
        return new Fields(fis);
    }

    public double[] getDoubles(String columnName) {
        final int col = getColumnIndex(columnName);
        return getDoubles(col);
    }

    /**
     * The array has one slot per row, in row order; any null or non-numeric cell throws before the
     * array is returned.
     */
    @NotNull
    public double[] getDoubles(int col) {
        final int nRows = getRowCount();
        final double[] doubles = new double[nRows];
        for (int row = 0; row < nRows; row++) {
            doubles[row] = getDouble(row, col);
        }
        return doubles;
    }

    /**
     * Accepts any Number by widening it through doubleValue; a null cell or any other object
     * throws IllegalArgumentException naming the row, the column and the class.
     */
    public double getDouble(int row, int col) {
        final Object value = getValueAt(row, col);
        if (value instanceof Number) {
            Number number = (Number) value;
            return number.doubleValue();
        }
        throw new IllegalArgumentException("Value at (" + row + " , " + col + ") is not a number - it's a " +
                (value == null ? null : value.getClass()));
    }

    @NotNull
    public int[] getInts(String columnName) {
        final int col = getColumnIndex(columnName);
        return getInts(col);
    }

    @NotNull
    public int[] getInts(int col) {
        final int nRows = getRowCount();
        final int[] ints = new int[nRows];
        for (int row = 0; row < nRows; row++) {
            ints[row] = getInt(row, col);
        }
        return ints;
    }

    /**
     * Any Number is narrowed through intValue, so a Double of 2.9 becomes 2; other values throw as
     * in getDouble.
     */
    public int getInt(int row, int col) {
        final Object value = getValueAt(row, col);
        if (value instanceof Number) {
            Number number = (Number) value;
            return number.intValue();
        }
        throw new IllegalArgumentException("Value at (" + row + " , " + col + ") is not a number - it's a " +
                (value == null ? null : value.getClass()));
    }

    /**
     * Two tables are equal when they have the same row and column counts and, column by column,
     * the same name, class and cell values, compared with Objects.equals so that two null cells
     * match. Any object that is not a DataTable is unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof DataTable) {
            final DataTable table = (DataTable) obj;
            if (getRowCount() != table.getRowCount() || getColumnCount() != table.getColumnCount()) return false;
            final int nCols = getColumnCount();
            for (int col = 0; col < nCols; col++) {
                if (!columnEquals(table, col)) return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Always throws, so a DataTable cannot serve as a key or element in hash-based
        // collections, even though equals is defined.
        throw new UnsupportedOperationException("Mutable, shouldn't be in a HashTable");
    }

    private boolean columnEquals(@NotNull DataTable table, int col) {
        if (!getColumnName(col).equals(table.getColumnName(col))) return false;
        if (!getColumnClass(col).equals(table.getColumnClass(col))) return false;
        return columnValuesEquals(table, col);
    }

    private boolean columnValuesEquals(@NotNull DataTable table, int col) {
        // Both tables have the same row count here, because equals checks the counts before
        // comparing columns.
        final int nRows = table.getRowCount();
        for (int row = 0; row < nRows; row++) {
            if (!Objects.equals(table.getValueAt(row, col), getValueAt(row, col))) return false;
        }
        return true;
    }

    @NotNull
    public DataTable select(String... columnNames) {
        // Unknown names throw here, before the wrapping table is built.
        final int[] col = getColumnIndices(columnNames);
        return new SelectDataTable(this, col);
    }

    /**
     * Each distinct key gets its own DatumTable, created with the fields of the first row seen for
     * that key, and rows are added in table order.
     */
    @NotNull
    public TableGroup groupBy(@NotNull String columnName) {
        final int col = getColumnIndex(columnName);
        final Map<Comparable, DatumTable> groups = new HashMap<Comparable, DatumTable>();
        for (Datum datum : this) {
            final Comparable key = datum.get(col);
            DatumTable t = groups.get(key);
            if (t == null) {
                t = new DatumTable(datum.getFields());
                groups.put(key, t);
            }
            t.add(datum);
        }
        return new TableGroup(groups);
    }

    /**
     * Returns true if the column's class is numeric
     * @param columnName The name of the column
     * @return true if the column's class is a Number type
     */
    public boolean canGetDouble(String columnName) {
        return Number.class.isAssignableFrom(getColumnClass(columnName));
    }

    /**
     * Reads every row of the column into a HashSet, so the result has no order and can include
     * null.
     */
    @NotNull
    public Set<Comparable> selectDistinctValues(String columnName) {
        final Set<Comparable> set = new HashSet<Comparable>();

        final int col = getColumnIndex(columnName);

        final int nRows = getRowCount();
        for (int row = 0; row < nRows; row++) {
            set.add(getValueAt(row, col));
        }

        return set;
    }

    /**
     * Filter by value of one column
     * @param columnName The column to filter by
     * @param value The value to filter for
     * @return A new DataTable with only the rows whose value in column columnName equals value
     */
    @NotNull
    public DataTable where(String columnName, Object value) {
        // The column is resolved before filtering, so an unknown name throws even on an empty
        // table.
        final int field = getColumnIndex(columnName);
        final Predicate<Datum> predicate = Data.equalsFilter(field, value);
        return where(predicate);
    }

    /**
     * Filter by a generic predicate
     * @param predicate The predicate to apply
     * @return A new DataTable with only those rows that pass the predicate
     */
    @NotNull
    public DataTable where(@NotNull Predicate<Datum> predicate) {
        // Adds each passing Row view, in table order, to a new DatumTable that carries this
        // table's fields.
        final DatumTable result = new DatumTable(getFields());
        for (Datum datum : this) {
            if (predicate.y(datum)) result.add(datum);
        }
        return result;
    }

    @NotNull
    public CrossTable crossTable(String xColumnName, String yColumnName, String valueColumnName,
                                 @NotNull SummaryMethod summary) {
        // All grouping and summarizing happens in the CrossTable constructor, so the result does
        // not follow later changes to this table.
        return new CrossTable(this, xColumnName, yColumnName, valueColumnName, summary);
    }

     @NotNull
    public <T extends Comparable> DataTable appendColumn(String columnName, Class<T> aClass, Mapper<Datum, T> mapping) {
        return new AppendedDataTable(this, columnName, aClass, mapping);
    }

    public int size() {
        return getRowCount();
    }

    /**
     * Provide a DataFeed supplying the content of this table
     *
     * @return a DataFeed supplying the content of this table
     */
    @NotNull
    public DataFeed asFeed() {
        // Each call makes a new feed with its own row iterator, starting from the first row.
        return new DataTableDataFeed(this);
    }

    /**
     * Split the table into groups based on the values of columnName
     *
     * @param columnName The column on which to group
     * @param <T>        The type of the column
     * @return A Map of keys to each matching group
     */
    @NotNull
    public <T> Map<T, List<Datum>> group(String columnName) {
        // Keys are cast to T without a check, so a wrong T only fails where a key is used; within
        // each list, rows keep table order, while the map's key order is unspecified.
        final int col = getColumnIndex(columnName);

        final HashMap<T, List<Datum>> map = new HashMap<T, List<Datum>>();
        for (Datum datum : this) {
            T key = (T) datum.get(col);
            List<Datum> list = map.get(key);
            if (list == null) {
                list = new ArrayList<Datum>();
                map.put(key, list);
            }
            list.add(datum);
        }
        return map;
    }

    /**
     * As group, but the result is sorted
     *
     * @param columnName Column to group/sort by
     * @param <T>        type of the column
     * @return sorted List of DataGroups
     */
    @NotNull
    public <T> List<DataGroup<T>> sortedGroup(String columnName) {
        // Keys are sorted by natural order, so all keys must be mutually comparable; e.g. groups
        // keyed 3, 1, 2 come back as 1, 2, 3.
        final ArrayList<DataGroup<T>> sortedGroups = new ArrayList<DataGroup<T>>();
        final Map<Object, List<Datum>> groups = group(columnName);
        Comparable[] keys = groups.keySet().toArray(new Comparable[groups.keySet().size()]);
        Arrays.sort(keys);
        for (Comparable key : keys) {
            sortedGroups.add(new DataGroup<T>((T) key, groups.get(key)));
        }
        return sortedGroups;
    }

    /**
     * Hands out one new Row per index and checks the current row count on each call; removal is
     * unsupported.
     */
    private class Itr implements Iterator<Datum> {
        private int row = 0;

        public boolean hasNext() {
            return row < getRowCount();
        }

        @NotNull
        public Datum next() {
            if (!hasNext()) return null;
            return new Row(row++);
        }

        public void remove() {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Holds only a row index and reads every field through getValueAt, so it shows the table's
     * current content at that index rather than a copy.
     */
    class Row extends Datum {
        private final int row;

        Row(int row) {
            this.row = row;
        }

        @Override
        @Nullable
        public Comparable<?> get(int field) {
            return getValueAt(row, field);
        }

        @Override
        @Nullable
        public Comparable get(String fieldName) {
            // Access by name scans the column names on every call.
            final int col = getColumnIndex(fieldName);
            return getValueAt(row, col);
        }

        @Override
        @NotNull
        public Fields getFields() {
            return DataTable.this.getFields();
        }
    }

    @NotNull
    public JFrame showTable(String tableName) {
        // The frame uses EXIT_ON_CLOSE, so closing it ends the whole application.
        return JSwingBuilder.frame(tableName, WindowConstants.EXIT_ON_CLOSE, true, tablePane());
    }

    @NotNull
    public JComponent tablePane() {
        return JSwingBuilder.scrollPane(new DataTablePane(this));
    }

    /**
     * Calculate a degree-1 polynomial regression of the values in column yColumn on those in xColumns
     * @param yColumn The name of the y column
     * @param xColumns The name of the x column
     * @return A linear regression
     */
    @NotNull
    public Regression11 regress(String yColumn, String xColumns) {
        return regress(yColumn, xColumns, Regression11Methods.polynomial(1));
    }

    /**
     * Calculate a regression of y on x using the given method
     * @param yColumn The name of the y column
     * @param xColumn The name of the x column
     * @param method Which method to use
     * @return A regression
     */
    @NotNull
    public Regression11 regress(String yColumn, String xColumn, @NotNull Regression11Method method) {
        // Both columns are read in full and aligned by row index; a null or non-numeric cell in
        // either column throws before the method builds the regression.
        final double[] ys = getDoubles(yColumn);
        final double[] xs = getDoubles(xColumn);
        return method.create(xs, ys);
    }
}
