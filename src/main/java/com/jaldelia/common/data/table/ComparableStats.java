/*
 * Counts how often each Comparable value is handled, plus the total number handled, and reports
 * the distinct count, most frequent value and total as HTML rows through the Stats base class.
 */
package com.jaldelia.common.data.table;

import com.jaldelia.common.feed.Handler;
import com.jaldelia.common.feed.Stats;

import gnu.trove.map.hash.TObjectDoubleHashMap;

import org.jetbrains.annotations.NotNull;

public class ComparableStats extends Stats implements Handler<Comparable> {
    private final TObjectDoubleHashMap<Comparable> map = new TObjectDoubleHashMap<>();
    private long count;

    @Override
    public void handle(@NotNull Comparable s) {
        // Adds 1 to the value's tally, or starts it at 1 the first time it is seen; e.g. handling
        // a, b, a leaves a→2, b→1 and count 3.
        map.adjustOrPutValue(s, 1, 1);
        count++;
    }

    @Override
    protected void appendValueRows(@NotNull StringBuilder sb) {
        appendHtmlRow(sb, "distinct values", map.size());
        appendHtmlRow(sb, "most common", getMostCommon());
        appendHtmlRow(sb, "count", count);
    }

    public long getCount() {
        return count;
    }

    /**
     * Return the most frequent value with its count.
     * @return The most frequent value with its count
     */
    public FrequencyCount.Count getMostCommon() {
        return FrequencyCount.getMostCommon(map);
    }

}
