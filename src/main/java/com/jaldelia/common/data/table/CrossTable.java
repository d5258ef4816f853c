/*
 * Builds a pivot table from a DataTable: rows are grouped by the pair of their x and y column
 * values, each group's values from the value column are reduced by a fresh Summary, and the
 * results are stored by x key, then y key. The sorted distinct x and y values fix column and row
 * order for index-based access, which CrossTableModel uses to show the pivot in Swing. All the
 * work happens in the constructor; afterwards the object only answers lookups.
 */
package com.jaldelia.common.data.table;

import com.jaldelia.common.data.base.Datum;
import com.jaldelia.common.data.base.Field;
import com.jaldelia.common.feed.Feed;
import com.jaldelia.common.feed.Feeds;
import com.jaldelia.common.feed.Summary;
import com.jaldelia.common.feed.SummaryMethod;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CrossTable {
    @NotNull
    private final HashMap<Comparable, HashMap<Comparable, Comparable>> entries;
    @NotNull
    private final List<Comparable> xKeys;
    @NotNull
    private final List<Comparable> yKeys;

    private final Field yField;
    @NotNull
    private final Class<?> valueClass;

    CrossTable(@NotNull DataTable table, String xColumnName, String yColumnName, String valueColumnName, @NotNull SummaryMethod summary) {
        // Collects raw values per x key, then per y key, before summarizing; e.g. rows (a,1,5),
        // (a,1,7), (b,2,3) give a→{1:[5,7]} and b→{2:[3]}.
        final HashMap<Comparable, HashMap<Comparable, List<Comparable>>> grouper = new HashMap<Comparable, HashMap<Comparable, List<Comparable>>>();
        final int x = table.getColumnIndex(xColumnName);
        final int y = table.getColumnIndex(yColumnName);
        final int v = table.getColumnIndex(valueColumnName);

        this.xKeys = new ArrayList<Comparable>(table.selectDistinctValues(xColumnName));
        // Sorting uses natural order, so the distinct keys of each column must be mutually
        // comparable.
        Collections.sort(xKeys);
        this.yKeys = new ArrayList<Comparable>(table.selectDistinctValues(yColumnName));
        Collections.sort(yKeys);
        this.yField = table.getFields().asList().get(y);

        for (Datum datum : table) {
            final Comparable xKey = datum.get(x);
            final Comparable yKey = datum.get(y);

            HashMap<Comparable, List<Comparable>> map = grouper.get(xKey);
            if (map == null) {
                map = new HashMap<Comparable, List<Comparable>>();
                grouper.put(xKey, map);
            }
            List<Comparable> list = map.get(yKey);
            if (list == null) {
                list = new ArrayList<Comparable>();
                map.put(yKey, list);
            }
            list.add(datum.get(v));
        }

        // Each x key that occurs gets a result for every y key, including pairs with no rows,
        // which are summarized from an empty feed.
        entries = summarize(summary, grouper, yKeys);

        // The value class is taken from the first summarized value found
        Class<?> valueClass = String.class;
        for (HashMap<Comparable, Comparable> row : entries.values()) {
            Iterator<Comparable> it = row.values().iterator();
            if (it.hasNext()) {
                valueClass = it.next().getClass();
                break;
            }
        }
        this.valueClass = valueClass;
    }


    @NotNull
    private static HashMap<Comparable, HashMap<Comparable, Comparable>>
    summarize(@NotNull SummaryMethod summary, @NotNull Map<Comparable, HashMap<Comparable, List<Comparable>>> grouper,
              @NotNull Collection<Comparable> yKeys) {
        final HashMap<Comparable, HashMap<Comparable, Comparable>> entries =
                new HashMap<Comparable, HashMap<Comparable, Comparable>>();

        for (Map.Entry<Comparable, HashMap<Comparable, List<Comparable>>> entry : grouper.entrySet()) {
            final Comparable xKey = entry.getKey();
            final HashMap<Comparable, Comparable> resultMap = new HashMap<Comparable, Comparable>();
            entries.put(xKey, resultMap);

            HashMap<Comparable, List<Comparable>> column = entry.getValue();
            // A new Summary is created for each cell, so each cell is reduced by its own instance.
            for (Comparable yKey : yKeys) {
                List<Comparable> group = column.get(yKey);
                Feed<Comparable> it = group == null ? NULL_FEED : Feeds.of(group);
                Summary summaryFunction = summary.create();
                final Comparable summaryValue = (Comparable) summaryFunction.y(it);
                resultMap.put(yKey, summaryValue);
            }
        }
        return entries;
    }

    /**
     * Returns null for an x key with no rows, for a y key outside the table's distinct values, or
     * when the summary itself yielded null.
     */
    @Nullable
    public Comparable get(Comparable xKey, Comparable yKey) {
        final Map<Comparable, Comparable> map = entries.get(xKey);
        if (map == null) return null;
        return map.get(yKey);
    }

    public int getNX() {
        return xKeys.size();
    }

    public int getNY() {
        return yKeys.size();
    }

    public Field getYFieldInfo() {
        return yField;
    }

    public Comparable getXKey(int column) {
        return xKeys.get(column);
    }

    @NotNull
    public Class<?> getValueClass() {
        return valueClass;
    }

    public Comparable getYKey(int row) {
        return yKeys.get(row);
    }

    /**
     * The row index selects a y key and the column index an x key, both in sorted order; e.g. (0,
     * 1) reads the smallest y against the second-smallest x.
     */
    @Nullable
    public Object getValueAt(int rowIndex, int columnIndex) {
        Comparable xKey = getXKey(columnIndex);
        Comparable yKey = getYKey(rowIndex);
        return get(xKey, yKey);
    }

    /**
     * A feed that ends at once by returning null, used for (x, y) pairs that have no rows.
     */
    @Nullable
    private static final Feed<Comparable> NULL_FEED = new Feed<Comparable>() {
        @Override
        public Comparable next() {
            return null;
        }
    };
}
