/*
 * Order statistics of an array the caller has already sorted in ascending order; none of these
 * methods sorts or checks the order. quantile interpolates linearly between neighbouring elements,
 * and quantiles applies it to each q in turn.
 */
package com.jaldelia.common.misc;

import org.jetbrains.annotations.NotNull;

public class Sorted {
    public static double median(@NotNull double[] xs) {
        int n = xs.length;
        // With n = 4 this averages xs[2] and xs[1]; with n = 5 it reads xs[2] twice. An empty
        // array throws ArrayIndexOutOfBoundsException.
        return 0.5*(xs[n>>1]+xs[(n-1)>>1]);
    }

    public static double quantile(double q, @NotNull double[] xs) {
        Require.leq(q, "q", 1.0);
        Require.geq(q, "q", 0.0);

        // With q = 0.3 and five elements, loc = 1.2, n = 1 and a = 0.2, giving xs[1] + 0.2 *
        // (xs[2] - xs[1]). At q = 1, a is 0, so xs[n + 1] is never read.
        double loc = q*(xs.length-1);
        int n = (int)Math.floor(loc);

        double a = loc - n;
        double quantile = xs[n];
        if (a != 0) {
            double dx = xs[n+1] - xs[n];
            quantile += a*(dx);
        }

        return quantile;
    }

    @NotNull
    public static double[] quantiles(@NotNull double[] qs, @NotNull double[] ys) {
        double[] result = new double[qs.length];
        for (int i = 0; i < qs.length; i++) result[i] = quantile(qs[i], ys);
        return result;
    }
}
