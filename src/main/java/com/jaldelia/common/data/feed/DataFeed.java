/*
 * Base for feeds that yield Datum rows sharing one fixed Fields description, which is set once in
 * the constructor and returned by getFields. Subclasses supply next. addMappedColumn wraps this
 * feed so each row gains a computed last column, and asTable hands the feed to DataTables.of to
 * build a table.
 */
package com.jaldelia.common.data.feed;

import com.jaldelia.common.data.base.Datum;
import com.jaldelia.common.data.base.FieldContainer;
import com.jaldelia.common.data.base.Fields;
import com.jaldelia.common.data.table.DataTable;
import com.jaldelia.common.data.table.DataTables;
import com.jaldelia.common.feed.Feed;
import com.jaldelia.common.feed.Mapper;

import org.jetbrains.annotations.NotNull;

/**
 * A data feed.
 *
 * @see Feed
 */
public abstract class DataFeed extends Feed<Datum> implements FieldContainer
{
    @NotNull
    private final Fields fields;

    protected DataFeed(@NotNull Fields fields)
    {
        this.fields = fields;
    }

    @NotNull
    public <From, To extends Comparable, V extends To> DataFeed addMappedColumn(@NotNull String columnName, @NotNull Class<To> columnClass, Mapper<From, V> mapper, int sourceIndex)
    {
        // The returned feed pulls its rows from this one, so reading from both would split the
        // rows between them.
        return new MappedDataFeed<>(this, columnName, columnClass, mapper, sourceIndex);
    }

    @Override @NotNull
    public Fields getFields()
    {
        return fields;
    }

    @NotNull
    public DataTable asTable()
    {
        return DataTables.of(this);
    }
}
