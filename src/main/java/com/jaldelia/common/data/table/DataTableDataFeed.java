/*
 * Adapts a DataTable's row iterator to the DataFeed interface, passing on the table's fields and
 * returning null once the rows run out. The iterator is taken at construction, so each feed can be
 * read through only once.
 */
package com.jaldelia.common.data.table;

import com.jaldelia.common.data.base.Datum;
import com.jaldelia.common.data.feed.DataFeed;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class DataTableDataFeed extends DataFeed {
    @NotNull
    private final Iterator<Datum> iterator;

    DataTableDataFeed(@NotNull DataTable table) {
        super(table.getFields());
        this.iterator = table.iterator();
    }

    @Override
    @Nullable
    public Datum next() {
        if (iterator.hasNext()) return iterator.next();
        return null;
    }
}
