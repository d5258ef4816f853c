/*
 * Counts how often each distinct key occurs, keeping the counts as doubles in a Trove map from key
 * to count. The fields describe two columns, the key and then Count, and asTable and asJTable use
 * them to show the counts as a table. The most common key is found in one pass over the map with
 * MostCommonUpdater, and getAllMostCommon reuses that maximum to collect every key that ties with
 * it.
 */
package com.jaldelia.common.data.table;

import com.jaldelia.common.data.base.Field;
import com.jaldelia.common.data.base.FieldContainer;
import com.jaldelia.common.data.base.Fields;

import gnu.trove.map.hash.TObjectDoubleHashMap;
import gnu.trove.procedure.TObjectDoubleProcedure;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The frequency with which each item in a discrete set occurs
 *
 */
public class FrequencyCount implements FieldContainer {
  private static final Field COUNT_FIELD = new Field("Count", Double.class);
  private final TObjectDoubleHashMap<Comparable> map;
  @NotNull
  private final Fields fields;

  FrequencyCount(TObjectDoubleHashMap<Comparable> map, Field keyField) {
    this.map = map;
    fields = new Fields(Arrays.asList(keyField, COUNT_FIELD));
  }

  @NotNull
  public static FrequencyCount of(@NotNull String keyFieldName, @NotNull int... values) {
    Field keyField = new Field(keyFieldName, Integer.class);
    TObjectDoubleHashMap<Comparable> map = new TObjectDoubleHashMap<>();
    for (int value : values) {
      // adjustOrPutValue adds 1 to an existing count or stores 1 for a new key, so values 3, 5, 3
      // give {3: 2.0, 5: 1.0}.
      map.adjustOrPutValue(value, 1, 1);
    }
    return new FrequencyCount(map, keyField);
  }

  @NotNull
  public Count getMostCommon() {
    return getMostCommon(map);
  }
  /**
   * On an empty map this returns a Count with a null key and a count of negative infinity.
   */
  public static Count getMostCommon(TObjectDoubleHashMap<Comparable> map) {
    MostCommonUpdater updater = new MostCommonUpdater();
    map.forEachEntry(updater);
    return new Count(updater.best, updater.bestCount);
  }

  @NotNull
  public <T extends Comparable> List<T> getAllMostCommon() {
    // Only keys whose count equals the maximum exactly are kept, and they are then sorted in
    // natural order: counts {3: 2, 5: 2, 7: 1} give [3, 5]. An empty map gives an empty list.
    final double maxCount = getMostCommon().count;
    final List<T> result = new ArrayList<>();
    map.forEachEntry(new TObjectDoubleProcedure<Comparable>() {
      @Override
      public boolean execute(Comparable o, double v) {
        //noinspection unchecked
        if (v == maxCount) result.add((T) o);
        return true;
      }
    });
    //noinspection RedundantCast,unchecked
    Collections.sort((List) result);
    return result;
  }

  @NotNull
  public List<Object> keys() {
    return Arrays.asList(map.keys());
  }

  public int size() {
    return map.size();
  }

  @Override
  @NotNull
  public Fields getFields() {
    return fields;
  }

  public void forEachEntry(TObjectDoubleProcedure<Comparable> procedure) {
    map.forEachEntry(procedure);
  }

  @NotNull
  public TObjectDoubleHashMap<Comparable> getMap() {
    // Returns a copy, so changes made to it do not alter these counts.
    return new TObjectDoubleHashMap<>(map);
  }

  @NotNull
  public DataTable asTable() {
    return new ColumnTable(this);
  }

  @NotNull
  public JTable asJTable() {
    JTable table = new JTable(asTable());
    table.setAutoCreateRowSorter(true);
    // Sorts by the second column, highest first; in getFields the second field is Count.
    RowSorter.SortKey sortKey = new RowSorter.SortKey(1, SortOrder.DESCENDING);
    table.getRowSorter().setSortKeys(Arrays.asList(sortKey));
    return table;
  }

  private static class MostCommonUpdater implements TObjectDoubleProcedure<Comparable> {
    double bestCount = Double.NEGATIVE_INFINITY;
    @Nullable
    Comparable best = null;

    @Override
    public boolean execute(Comparable o, double v) {
      // The strict comparison keeps the first key seen among equal counts, and which key comes
      // first depends on the hash map's iteration order.
      if (v > bestCount) {
        bestCount = v;
        best = o;
      }
      return true;
    }
  }

  public static class Count {
    public final Comparable key;
    public final double count;

    private Count(Comparable key, double count) {
      this.key = key;
      this.count = count;
    }

    @Override
    @NotNull
    public String toString() {
      return key+" ("+count+")";
    }
  }
}
