package com.jaldelia.common.misc;

import com.jaldelia.common.math.Jama.Matrix;
import com.jaldelia.common.math.function.oned.Function;

import java.text.DecimalFormat;
import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Static helpers over double arrays. Methods named ...Equals change their first argument in place;
 * all others leave their arguments alone and return new arrays.
 */
public class Vec {

    @NotNull
    public static double[] copyOf(@NotNull double[] xs) {
        return xs.clone();
    }

    /**
     * A deep copy: every row is copied too.
     */
    @NotNull
    public static double[][] copyOf(@NotNull double[][] xs) {
        double[][] result = new double[xs.length][];
        for (int i = 0; i < xs.length; i++) result[i] = xs[i].clone();
        return result;
    }

    public static void copy(@NotNull double[] from, @NotNull double[] to) {
        Require.eq(from.length, "from length", to.length, "to length");
        System.arraycopy(from, 0, to, 0, from.length);
    }

    @NotNull
    public static double[] sortedCopy(@NotNull double[] xs) {
        double[] result = xs.clone();
        Arrays.sort(result);
        return result;
    }

    /**
     * n evenly spaced points from min to max, both ends included; for example (0, 1, 3) gives
     * {0, 0.5, 1}.
     */
    @NotNull
    public static double[] createRange(double min, double max, int n) {
        double[] result = new double[n];
        for (int i = 0; i < n; i++) result[i] = n == 1 ? min : min + (max - min) * i / (n - 1);
        return result;
    }

    /**
     * xs without its first n elements.
     */
    @NotNull
    public static double[] drop(@NotNull double[] xs, int n) {
        return Arrays.copyOfRange(xs, n, xs.length);
    }

    /**
     * The distinct values of a sorted array, in order.
     */
    @NotNull
    public static double[] uniq(@NotNull double[] sorted) {
        double[] result = new double[countSortedDistinct(sorted)];
        for (int i = 0, j = 0; i < sorted.length; i++) {
            if (i == 0 || sorted[i] != sorted[i - 1]) result[j++] = sorted[i];
        }
        return result;
    }

    /**
     * Inclusive running sums: {1, 2, 3} gives {1, 3, 6}.
     */
    @NotNull
    public static double[] accumulate(@NotNull double[] xs) {
        double[] result = new double[xs.length];
        double sum = 0;
        for (int i = 0; i < xs.length; i++) result[i] = sum += xs[i];
        return result;
    }

    @NotNull
    public static double[] apply(@NotNull double[] xs, @NotNull Function f) {
        double[] result = new double[xs.length];
        for (int i = 0; i < xs.length; i++) result[i] = f.y(xs[i]);
        return result;
    }

    @NotNull
    public static double[] sqrt(@NotNull double[] xs) {
        double[] result = new double[xs.length];
        for (int i = 0; i < xs.length; i++) result[i] = Math.sqrt(xs[i]);
        return result;
    }

    @NotNull
    public static double[] elementwiseMax(@NotNull double[] xs, double floor) {
        double[] result = new double[xs.length];
        for (int i = 0; i < xs.length; i++) result[i] = Math.max(xs[i], floor);
        return result;
    }

    public static double sum(@NotNull double[] xs) {
        return sum(xs, 0, xs.length);
    }

    public static double sum(@NotNull double[] xs, int from, int toExclusive) {
        double sum = 0;
        for (int i = from; i < toExclusive; i++) sum += xs[i];
        return sum;
    }

    public static int sum(@NotNull int[] xs) {
        int sum = 0;
        for (int x : xs) sum += x;
        return sum;
    }

    public static double sumSq(@NotNull double[] xs) {
        return dot(xs, xs);
    }

    public static double mean(@NotNull double[] xs) {
        return sum(xs) / xs.length;
    }

    public static double median(@NotNull double[] unsorted) {
        return Sorted.median(sortedCopy(unsorted));
    }

    /**
     * Smallest element; +Infinity for an empty array.
     */
    public static double min(@NotNull double[] xs) {
        double min = Double.POSITIVE_INFINITY;
        for (double x : xs) min = Math.min(min, x);
        return min;
    }

    /**
     * Largest element; -Infinity for an empty array.
     */
    public static double max(@NotNull double[] xs) {
        double max = Double.NEGATIVE_INFINITY;
        for (double x : xs) max = Math.max(max, x);
        return max;
    }

    public static double dot(@NotNull double[] a, @NotNull double[] b) {
        Require.eq(a.length, "a length", b.length, "b length");
        double sum = 0;
        for (int i = 0; i < a.length; i++) sum += a[i] * b[i];
        return sum;
    }

    public static int countDistinct(@NotNull double[] unsorted) {
        return countSortedDistinct(sortedCopy(unsorted));
    }

    public static int countSortedDistinct(@NotNull double[] sorted) {
        int count = 0;
        for (int i = 0; i < sorted.length; i++) {
            if (i == 0 || sorted[i] != sorted[i - 1]) count++;
        }
        return count;
    }

    /**
     * Index of the element nearest x; the first of equally near ones.
     */
    public static int findIndexOfClosest(double x, @NotNull double[] xs) {
        int best = 0;
        for (int i = 1; i < xs.length; i++) {
            if (Math.abs(xs[i] - x) < Math.abs(xs[best] - x)) best = i;
        }
        return best;
    }

    /**
     * Sorted.quantiles of a sorted copy of xs.
     */
    @NotNull
    public static double[] quantiles(@NotNull double[] qs, @NotNull double[] unsorted) {
        return Sorted.quantiles(qs, sortedCopy(unsorted));
    }

    /**
     * The smallest value whose share of the total weight, counting it and all smaller values,
     * reaches q. With q = 0.5 this is a weighted median, which minimizes sum w[i] * |values[i] - m|.
     * Values with zero weight are never chosen.
     */
    public static double weightedQuantile(double q, @NotNull double[] values, @NotNull double[] weights) {
        Require.eq(values.length, "values length", weights.length, "weights length");
        View view = View.getSortedView(values);
        double[] vs = view.reorderOf(values);
        double[] ws = view.reorderOf(weights);
        double target = q * sum(ws);
        double cumulative = 0;
        for (int i = 0; i < vs.length; i++) {
            cumulative += ws[i];
            if (ws[i] > 0 && cumulative >= target) return vs[i];
        }
        return vs[vs.length - 1];
    }

    /**
     * Turns log-probabilities into probabilities summing to 1: exp(l - max) / sum. Subtracting the
     * largest first keeps exp from underflowing.
     */
    @NotNull
    public static double[] normalizeLogProbs(@NotNull double[] logProbs) {
        double max = max(logProbs);
        double[] result = new double[logProbs.length];
        for (int i = 0; i < logProbs.length; i++) result[i] = Math.exp(logProbs[i] - max);
        timesEquals(result, 1 / sum(result));
        return result;
    }

    public static boolean isNonIncreasing(@NotNull double[] xs) {
        for (int i = 1; i < xs.length; i++) {
            if (xs[i] > xs[i - 1]) return false;
        }
        return true;
    }

    /**
     * Elements formatted by df, separated by spaces.
     */
    @NotNull
    public static String format(@NotNull double[] xs, @NotNull DecimalFormat df) {
        StringBuilder sb = new StringBuilder();
        for (double x : xs) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(df.format(x));
        }
        return sb.toString();
    }

    @NotNull
    public static double[] plus(@NotNull double[] a, @NotNull double[] b) {
        return plusTimes(a, b, 1);
    }

    @NotNull
    public static double[] minus(@NotNull double[] a, @NotNull double[] b) {
        return plusTimes(a, b, -1);
    }

    /**
     * a + s*b as a new array.
     */
    @NotNull
    public static double[] plusTimes(@NotNull double[] a, @NotNull double[] b, double s) {
        double[] result = a.clone();
        plusTimesEquals(result, b, s);
        return result;
    }

    /**
     * a += s*b.
     */
    public static void plusTimesEquals(@NotNull double[] a, @NotNull double[] b, double s) {
        Require.eq(a.length, "a length", b.length, "b length");
        for (int i = 0; i < a.length; i++) a[i] += s * b[i];
    }

    public static void plusEquals(@NotNull double[] a, double b) {
        for (int i = 0; i < a.length; i++) a[i] += b;
    }

    public static void plusEquals(@NotNull double[][] a, @NotNull double[][] b) {
        Require.eq(a.length, "a rows", b.length, "b rows");
        for (int i = 0; i < a.length; i++) plusTimesEquals(a[i], b[i], 1);
    }

    public static void timesEquals(@NotNull double[] a, double s) {
        for (int i = 0; i < a.length; i++) a[i] *= s;
    }

    public static void timesEquals(@NotNull double[][] a, double s) {
        for (double[] row : a) timesEquals(row, s);
    }

    /**
     * True when a and b have the same length and every pair of elements differs by at most tol.
     */
    public static boolean within(@NotNull double[] a, @NotNull double[] b, double tol) {
        if (a.length != b.length) return false;
        for (int i = 0; i < a.length; i++) {
            if (!(Math.abs(a[i] - b[i]) <= tol)) return false;
        }
        return true;
    }

    public static boolean equals(@NotNull double[] a, @NotNull double[] b, double tol) {
        return within(a, b, tol);
    }

    public static boolean equals(@NotNull Matrix a, @NotNull Matrix b, double tol) {
        double[][] as = a.getArray();
        double[][] bs = b.getArray();
        if (as.length != bs.length) return false;
        for (int i = 0; i < as.length; i++) {
            if (!within(as[i], bs[i], tol)) return false;
        }
        return true;
    }

    /**
     * Exact and null-safe: two nulls are equal.
     */
    public static boolean equals(@Nullable double[][] a, @Nullable double[][] b) {
        return Arrays.deepEquals(a, b);
    }
}
