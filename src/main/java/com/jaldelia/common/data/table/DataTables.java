/*
 * Static factories that build a read-only DataTable from several sources: a DataFeed or Iterable
 * of Datum rows, objects read by reflection, an existing Swing TableModel, CSV lines, or
 * column-major arrays of doubles. Every CSV overload ends in ColumnTable, and the header line is
 * either read from the feed or given separately.
 */
package com.jaldelia.common.data.table;

import com.jaldelia.common.data.base.Datum;
import com.jaldelia.common.data.feed.DataFeed;
import com.jaldelia.common.feed.Feed;
import com.jaldelia.common.feed.Feeds;
import com.jaldelia.common.misc.Require;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.TableModel;

import org.jetbrains.annotations.NotNull;

public class DataTables {
  @NotNull
  public static DataTable of(@NotNull DataFeed dataFeed) {
    DatumTable result = new DatumTable(dataFeed.getFields());
    Datum datum;
    while (null != (datum = dataFeed.next())) {
      result.add(datum);
    }
    return result;
  }

  @NotNull
  public static DataTable of(@NotNull Iterable<? extends Datum> data) {
    Iterator<? extends Datum> it = data.iterator();
    if (!it.hasNext()) {
      throw new IllegalArgumentException("must have at least one data element to create a table");
    }
    Datum first = it.next();
    DatumTable result = new DatumTable(first.getFields());
    result.add(first);
    while (it.hasNext()) {
      result.add(it.next());
    }
    return result;
  }


  @NotNull
  public static <T> DataTable ofBeans(@NotNull Class<T> beanClass, @NotNull Feed<? extends T> feed) {
    List<? extends T> list = feed.asList();
//noinspection unchecked    
    return new BeanTable<T>(beanClass, list);
  }

  @NotNull
  public static <T> DataTable ofTableModel(TableModel tableModel) {
    return new TableModelDataTable(tableModel);
  }

  @NotNull
  public static <T> DataTable ofPojos(@NotNull Class<T> pojoClass, @NotNull Feed<? extends T> feed) {
    List<? extends T> list = feed.asList();
//noinspection unchecked    
    return new PojoTable<T>(pojoClass, list);
  }

  @NotNull
  public static <T> DataTable ofPojos(@NotNull Class<T> pojoClass, @NotNull List<T> list) {
    return new PojoTable<T>(pojoClass, list);
  }

  @NotNull
  public static DataTable ofCsv(File file, @NotNull String headerLine) {
    return ofCsv(Feeds.ofLines(file), headerLine);
  }

  @NotNull
  public static DataTable ofCsv(File file) {
    return ofCsv(Feeds.ofLines(file));
  }

  @NotNull
  public static DataTable ofCsv(@NotNull Feed<String> reader) {
    String headerLine = reader.next();
    if (headerLine == null) {
      throw new IllegalArgumentException("Csv file has no lines");
    }
    return new ColumnTable(reader, headerLine);
  }

  @NotNull
  public static DataTable ofCsv(@NotNull Feed<String> reader, @NotNull String headerLine) {
    return new ColumnTable(reader, headerLine);
  }

  @NotNull
  public static DataTable ofCsv(String source) {
    return ofCsv(Feeds.ofLines(source));
  }

  @NotNull
  public static DataTable ofDoubles(@NotNull String[] names, @NotNull double[][] data) {
    Require.rectangular(data, "data");
    Require.eqLength(names, data);
    ArrayList<Column> columns = new ArrayList<>();
    for (int i = 0; i < names.length; i++) {
      DoubleColumn column = new DoubleColumn(names[i]);
      column.append(data[i]);
      columns.add(column);
    }
    return new ColumnTable(columns);
  }
}
