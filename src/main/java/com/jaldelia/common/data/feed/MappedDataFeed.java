/*
 * Adds one computed column to the right of an existing data feed. The field list copies the source
 * feed's fields and appends the new field. Each row pulled from the source is wrapped so that
 * reading the last index runs the mapper on the source value at sourceIndex, while other indices
 * pass through. The mapper runs on every read of that cell, not once per row.
 */
package com.jaldelia.common.data.feed;

import com.jaldelia.common.data.base.AbstractDatum;
import com.jaldelia.common.data.base.Datum;
import com.jaldelia.common.data.base.Field;
import com.jaldelia.common.data.base.Fields;
import com.jaldelia.common.feed.Mapper;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class MappedDataFeed<From> extends DataFeed
{
    @NotNull
    private final DataFeed dataFeed;
    private final Mapper<From, ? extends Comparable> mapper;
    private final int sourceIndex;

    public <T extends Comparable> MappedDataFeed(@NotNull DataFeed dataFeed, @NotNull String columnName, @NotNull Class<T> columnClass, Mapper<From, ? extends T> mapper, int sourceIndex)
    {
        super(createFis(dataFeed, columnName, columnClass));

        this.dataFeed = dataFeed;
        this.mapper = mapper;
        this.sourceIndex = sourceIndex;
    }

    @NotNull
    private static <T> Fields createFis(final @NotNull DataFeed dataFeed, final @NotNull String columnName, final @NotNull Class<T> columnClass)
    {
        // The fields are copied into a new list, so appending the new field leaves the source
        // feed's field list untouched.
        List<Field> fis = new ArrayList<>(dataFeed.getFields().asList());
        fis.add(new Field(columnName, columnClass));

        return new Fields(fis);
    }

    @Override
    public Datum next()
    {
        Datum next = dataFeed.next();
        return next==null ? null : new MyDatum(next);
    }

    private class MyDatum extends AbstractDatum
    {
        @NotNull
        private final Datum datum;

        public MyDatum(@NotNull Datum datum)
        {
            super(MappedDataFeed.this.getFields());
            this.datum = datum;
        }

        @Override @Nullable
        public Comparable get(int field)
        {
            int last = getFields().asList().size() - 1;
            // Example: with source fields (a, b) and sourceIndex 0, last is 2, so get(2) returns
            // mapper.y of the row's get(0), while get(0) and get(1) read the source row. The cast
            // to From is unchecked.
            return field == last ? mapper.y((From)datum.get(sourceIndex)) : datum.get(field);
        }
    }
}
