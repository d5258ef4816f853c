/*
 * Pairs one grouping key with the rows that share that value; sortedGroup returns a list of these
 * in key order.
 */
package com.jaldelia.common.data.table;

import com.jaldelia.common.data.base.Datum;

import java.util.List;

public class DataGroup<T> {
    private final T key;
    private final List<Datum> data;

    public DataGroup(T key, List<Datum> data) {
        this.key = key;
        this.data = data;
    }

    public T getKey() {
        return key;
    }

    public List<Datum> getData() {
        return data;
    }
}
