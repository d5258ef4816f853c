/*
 * Accumulates a weight for each distinct double value in a hash map, adding repeats together. From
 * that map it answers weighted quantiles, the weighted fraction below a value, totals and text
 * dumps. Key order is imposed by sorting wherever a method needs it.
 */
package com.jaldelia.common.stats.density;

import com.jaldelia.common.misc.Vec;

import gnu.trove.map.hash.TDoubleDoubleHashMap;

import java.io.PrintStream;
import java.text.DecimalFormat;
import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

public class WeightedHistogram {
    private final TDoubleDoubleHashMap values = new TDoubleDoubleHashMap();

    public void add(double value, double weight) {
        values.adjustOrPutValue(value, weight, weight);
    }

    @Override
    public boolean equals(@NotNull Object obj) {
        return obj instanceof WeightedHistogram && values.equals(((WeightedHistogram) obj).values);
    }

    @NotNull
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        // Map keys come back unordered, so they are sorted for output.
        double[] keys = values.keys();
        Arrays.sort(keys);
        for (double key : keys) {
            sb.append(key).append(" --> ").append(values.get(key)).append("\n");
        }

        return sb.toString();
    }

    @NotNull
    public String getBigValues(double cutoff) {
        StringBuilder sb = new StringBuilder();

        double[] keys = values.keys();
        Arrays.sort(keys);
        for (double key : keys) {
            double value = values.get(key);
            // The cutoff is compared against each value's total weight, not against the value
            // itself.
            if (value >= cutoff) {
                sb.append(key).append(" --> ").append(value).append("\n");
            }
        }

        return sb.toString();
    }

    public double getQuantile(double quantile) {
        if (isEmpty()) throw new IllegalArgumentException("can't get quantile from an empty histogram");

        double[] vs = values.keys();
        double[] ws = new double[vs.length];
        for (int i = 0; i < vs.length; i++) ws[i] = values.get(vs[i]);

        return Vec.weightedQuantile(quantile, vs, ws);
    }

    public double getFractionBelow(double value) {
        return getFraction(value, 0);
    }

    public double getFractionOnOrBelow(double value) {
        return getFraction(value, 1);
    }

    /**
     * equals is 1 to include a weight stored at exactly value and 0 to exclude it; a value that is
     * not present uses its insertion point. Example: with weights 1, 1, 2 at values 1, 2, 3, value
     * 2 gives 1/4 below and 2/4 on or below, and value 2.5 gives 2/4.
     */
    private double getFraction(double value, int equals) {
        double[] vs = values.keys();
        Arrays.sort(vs);
        double[] ws = new double[vs.length];
        for (int i = 0; i < vs.length; i++) ws[i] = values.get(vs[i]);

        int i = Arrays.binarySearch(vs, value);
        int end = i >= 0 ? i + equals : -1 - i;
        return Vec.sum(ws, 0, end) / Vec.sum(ws);
    }

    /**
     * Sums weights, so this equals the number of points only when each was added with weight 1.
     */
    public double getTotalValue() {
        return Vec.sum(values.values());
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    public double getMin() {
        return Vec.min(values.keys());
    }

    public double getMax() {
        return Vec.max(values.keys());
    }

    public void addValues(@NotNull double[] doubles) {
        for (double value : doubles) {
            add(value, 1.0);
        }
    }

    public void dump(@NotNull PrintStream out) {
        out.println("Max: " + getMax() + "; Min: " + getMin() + "; nPoints = " + getTotalValue());
        // Each cutoff is a quantile level, printed as a percentage next to its quantile.
        for (double cutoff : new double[]{0.00001, 0.0001, 0.001, 0.01, 0.05, 0.25, 0.5, 0.75, 0.95, 0.99, 0.999, 0.9999, 0.99999}) {
            out.println(" " + new DecimalFormat("00.000%").format(cutoff) + " : " + getQuantile(cutoff));
        }
    }

    /**
     * Counts distinct values, not total weight.
     */
    public int size() {
        return values.size();
    }
}
