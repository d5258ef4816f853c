/*
 * Holds the sizing inputs for one axis of a grid: insets at each end, the gap between cells, and
 * parallel arrays of minimum, preferred and maximum sizes with one entry per row or column.
 * Equality and hashing cover all six fields and compare array contents, so two inputs built from
 * distinct but equal arrays are equal.
 */
package com.jaldelia.common.jsb;

import com.jaldelia.common.misc.Require;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class GridSizerInputs {
    final int leftInset;
    final int rightInset;
    final int spacing;

    @NotNull
    final int[] minSizes;
    @NotNull
    final int[] prefSizes;
    @NotNull
    final int[] maxSizes;

    GridSizerInputs(int leftInset,
                    int rightInset,
                    int spacing,
                    @NotNull int[] minSizes,
                    @NotNull int[] prefSizes,
                    @NotNull int[] maxSizes)
    {
        // Both checks compare against minSizes, so all three arrays must share one length and
        // index i refers to the same row or column in each.
        Require.eqLength(minSizes, prefSizes);
        Require.eqLength(minSizes, maxSizes);
        this.leftInset = leftInset;
        this.rightInset = rightInset;
        this.spacing = spacing;
        // The arrays are stored as given, so any later change made through the caller's reference
        // also changes equals and hashCode results.
        this.minSizes = minSizes;
        this.prefSizes = prefSizes;
        this.maxSizes = maxSizes;
    }

    public boolean equals(@Nullable Object o)
    {
        if (this == o) return true;
        // Comparing classes means that an instance of a subclass never equals an instance of this
        // class.
        if (o == null || getClass() != o.getClass()) return false;

        GridSizerInputs that = (GridSizerInputs) o;

        if (leftInset != that.leftInset) return false;
        if (rightInset != that.rightInset) return false;
        if (spacing != that.spacing) return false;
        if (!Arrays.equals(maxSizes, that.maxSizes)) return false;
        if (!Arrays.equals(minSizes, that.minSizes)) return false;
        if (!Arrays.equals(prefSizes, that.prefSizes)) return false;

        return true;
    }

    public int hashCode()
    {
        // Folds the same fields that equals checks, using a multiplier of 31. For example, insets
        // 0 and 0 with spacing 5 give 5 before the array hashes are added.
        int result = leftInset;
        result = 31 * result + rightInset;
        result = 31 * result + spacing;
        result = 31 * result + Arrays.hashCode(minSizes);
        result = 31 * result + Arrays.hashCode(prefSizes);
        result = 31 * result + Arrays.hashCode(maxSizes);
        return result;
    }

    @NotNull
    public String toString()
    {
        return "GridSizerInputs{" +
                "leftInset=" + leftInset +
                "\n rightInset=" + rightInset +
                "\n spacing=" + spacing +
                "\n minSizes=" + Arrays.toString(minSizes) +
                "\n prefSizes=" + Arrays.toString(prefSizes) +
                "\n maxSizes=" + Arrays.toString(maxSizes) +
                '}';
    }
}
