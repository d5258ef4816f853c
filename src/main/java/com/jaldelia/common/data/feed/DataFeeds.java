/*
 * Static factories that choose the DataFeed implementation for each kind of source: a
 * single-column feed of comparable values, a JDBC ResultSet, or any feed turned into rows by a
 * Transformer.
 */
package com.jaldelia.common.data.feed;

import com.jaldelia.common.data.base.Datum;
import com.jaldelia.common.data.base.Fields;
import com.jaldelia.common.feed.Feed;
import com.jaldelia.common.feed.Transformer;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;

public class DataFeeds
{
    @NotNull
    public static <T extends Comparable> DataFeed ofColumn(@NotNull final String columnName, @NotNull final Class<T> columnClass, @NotNull final Feed<? extends T> feed)
    {
        return new ColumnDataFeed(columnName, columnClass, feed);
    }

    @NotNull
    public static DataFeed ofSql(final @NotNull ResultSet rs) throws SQLException
    {
        // The result set's metadata is read here to fix the fields, so this can throw SQLException
        // before any row is read.
        return new SqlFeed(rs);
    }

    @NotNull
    public static <T> DataFeed ofFeed(final @NotNull Feed<T> feed, @NotNull Fields fis, Transformer<? super T, Datum> transformer)
    {
        return new DatumFeed<>(feed, fis, transformer);
    }
}
