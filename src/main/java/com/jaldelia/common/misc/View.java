package com.jaldelia.common.misc;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

/**
 * A permutation of indices: position i of the view holds index indices[i] of the original. It
 * reorders arrays in step, for example values and weights by the order of the values.
 */
public class View {
    @NotNull
    private final int[] indices;

    private View(@NotNull int[] indices) {
        this.indices = indices;
    }

    /**
     * The view that sorts xs ascending; equal values keep their order.
     */
    @NotNull
    public static View getSortedView(@NotNull double[] xs) {
        Integer[] boxed = new Integer[xs.length];
        for (int i = 0; i < xs.length; i++) boxed[i] = i;
        Arrays.sort(boxed, (a, b) -> Double.compare(xs[a], xs[b]));
        int[] indices = new int[xs.length];
        for (int i = 0; i < xs.length; i++) indices[i] = boxed[i];
        return new View(indices);
    }

    /**
     * The same indices in the opposite order.
     */
    @NotNull
    public View reverse() {
        int n = indices.length;
        int[] reversed = new int[n];
        for (int i = 0; i < n; i++) reversed[i] = indices[n - 1 - i];
        return new View(reversed);
    }

    @NotNull
    public double[] reorderOf(@NotNull double[] xs) {
        Require.eq(xs.length, "array length", indices.length, "view size");
        double[] result = new double[xs.length];
        for (int i = 0; i < xs.length; i++) result[i] = xs[indices[i]];
        return result;
    }

    /**
     * Reorders the rows in place.
     */
    public void reorder(@NotNull double[][] rows) {
        Require.eq(rows.length, "row count", indices.length, "view size");
        double[][] old = rows.clone();
        for (int i = 0; i < rows.length; i++) rows[i] = old[indices[i]];
    }
}
