/*
 * Accumulates the count, minimum, maximum and sum of numbers handed to it one at a time,
 * converting each to double, and renders them as HTML rows for the Stats base class. Before any
 * value arrives, min is positive infinity, max is negative infinity and the mean is 0/0, which is
 * NaN.
 */
package com.jaldelia.common.feed;

import com.jaldelia.common.misc.Doubles;

import org.jetbrains.annotations.NotNull;

public class DoubleStats extends Stats implements Handler<Number> {

    private double min = Double.POSITIVE_INFINITY;
    private double max = Double.NEGATIVE_INFINITY;
    private long count = 0;
    private double sum = 0;

    @Override
    public void handle(@NotNull Number number) {
        double value = number.doubleValue();
        count++;
        if (value < min)
            min = value;
        if (value > max)
            max = value;
        sum += value;
    }

    public double getMean() {
        return sum / count;
    }

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }

    public long getCount() {
        return count;
    }

    public double getSum() {
        return sum;
    }

    @Override
    protected void appendValueRows(@NotNull StringBuilder sb) {
        appendHtmlRow(sb, "Count", getCount());
        appendHtmlRow(sb, "Min", Doubles.dFormat(min));
        appendHtmlRow(sb, "Max", Doubles.dFormat(max));
        appendHtmlRow(sb, "Mean", Doubles.dFormat(getMean()));
        appendHtmlRow(sb, "Sum", Doubles.dFormat(getSum()));
    }
}
