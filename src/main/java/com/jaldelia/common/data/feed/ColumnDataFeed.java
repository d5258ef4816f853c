/*
 * Wraps a feed of single comparable values as a one-column data feed. The constructor builds a
 * Fields holding one field with the given name and class, and next pulls one value from the
 * wrapped feed and wraps it in an inner datum that shares the outer feed's fields. A null from the
 * wrapped feed ends this feed as well.
 */
package com.jaldelia.common.data.feed;

import com.jaldelia.common.data.base.AbstractDatum;
import com.jaldelia.common.data.base.Datum;
import com.jaldelia.common.data.base.Field;
import com.jaldelia.common.data.base.Fields;
import com.jaldelia.common.feed.Feed;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ColumnDataFeed extends DataFeed
{
    @NotNull
    private final Feed<? extends Comparable> feed;

    public <T extends Comparable> ColumnDataFeed(@NotNull String columnName, @NotNull Class<T> columnClass, @NotNull Feed<? extends T> feed)
    {
        super(new Fields(Arrays.asList(new Field(columnName, columnClass))));
        this.feed = feed;
    }

    @Override @Nullable
    public Datum next()
    {
        Comparable next = feed.next();
        return next==null ? null : new MyDatum(next);
    }

    private class MyDatum extends AbstractDatum
    {
        private final Comparable next;

        public MyDatum(Comparable next)
        {
            super(ColumnDataFeed.this.getFields());
            this.next = next;
        }

        @Override
        public Comparable get(int field) {
            // Every field index returns the same value because the datum has only one column; the
            // index is not checked.
            return next;
        }
    }
}
