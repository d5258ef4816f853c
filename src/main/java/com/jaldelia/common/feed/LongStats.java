/*
 * Accumulates count, minimum, maximum and sum of the numbers handed to it, truncating each to a
 * long, so 2.9 counts as 2, and renders them with a formatted mean as rows through Stats.
 */
package com.jaldelia.common.feed;

import com.jaldelia.common.misc.Doubles;

import org.jetbrains.annotations.NotNull;

public class LongStats extends Stats implements Handler<Number>
{
    /**
     * Before any item min stays Long.MAX_VALUE and max Long.MIN_VALUE, and getMin, getMax and the
     * HTML show those values.
     */
    private long min = Long.MAX_VALUE;
    private long max = Long.MIN_VALUE;
    private long count = 0;
    private long sum = 0;

    @Override
    public void handle(@NotNull Number number) {
        long value = number.longValue();
        ++count;
        if (value < min) min = value;
        if (value > max) max = value;
        // The sum wraps around on overflow, as long addition does.
        sum += value;
    }

    public double getMean() {
        // With count 0 this is 0.0/0 and gives NaN; for items 2, 3 and 7 it gives 12/3 = 4.0.
        return (double) sum / count;
    }

    public long getMin() {
        return min;
    }

    public long getMax() {
        return max;
    }

    public long getCount() {
        return count;
    }

    public long getSum() {
        return sum;
    }

    @Override
    protected void appendValueRows(@NotNull StringBuilder sb) {
        appendHtmlRow(sb, "Count", count);
        appendHtmlRow(sb, "Min", min);
        appendHtmlRow(sb, "Max", max);
        appendHtmlRow(sb, "Mean", Doubles.dFormat(getMean()));
        appendHtmlRow(sb, "Sum", getSum());
    }
}
