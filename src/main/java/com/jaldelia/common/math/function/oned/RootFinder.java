/*
 * Solves f(x) = y for one-dimensional functions. findRoot widens an interval until f(x) - y
 * changes sign across it, then passes it to findBracketed, which narrows it with Ridders' method.
 * find runs the same bracketed search on a LogFunction's log. Both loops give up after MAX_ITERS
 * rounds.
 */
package com.jaldelia.common.math.function.oned;

import com.jaldelia.common.math.function.log.LogFunction;
import com.jaldelia.common.misc.Require;

import org.jetbrains.annotations.NotNull;

class RootFinder {
    private static final int MAX_ITERS = 50;

    public static double findRoot(@NotNull Function f, double y, double min, double max, double xTol, double yTol, boolean canDropMin, boolean canUpMax) {
        Require.finite(min);
        Require.finite(max);
        Require.gt(max, "max", min, "min");
        for (int iter = 0; iter < MAX_ITERS; iter++) {
            double yMin = f.y(min) - y;
            double yMax = f.y(max) - y;
            // A product of zero also counts as bracketed, since one end is then already a root.
            if (yMin * yMax <= 0) {
                return findBracketed(f, y, min, max, xTol, yTol);
            } else {
                // The interval grows by its current width, so [1,2] with both flags becomes [0,3]
                // and then [-3,6]; with neither flag set the interval never changes and the loop
                // ends in the exception.
                double dx = max - min;
                if (canUpMax)
                    max += dx;
                if (canDropMin)
                    min -= dx;
            }
        }
        throw new IllegalArgumentException("unable to bracket root of " + f + " even in [" + min + ", " + max + "]");
    }

    /**
     * Finds x with f(x)=y in the bracket (min,max) using Ridders' method.  Tolerances xTol and yTol must be
     * non-negative; the search stops once the bracket is no wider than xTol or |f(x)-y| is at most yTol.
     */
    public static double findBracketed(@NotNull Function f, double y, double min, double max, double xTol, double yTol) {
        Require.geq(xTol, "xTol", 0.0);
        Require.geq(yTol, "yTol", 0.0);
        Require.finite(y);
        Require.finite(min);
        Require.finite(max);

        double yMin = f.y(min) - y;
        double yMax = f.y(max) - y;
        // After the swap, min is the end with the lower residual, which may be the numerically
        // larger x.
        if (yMin > yMax) {
            double temp = yMin;
            yMin = yMax;
            yMax = temp;

            temp = min;
            min = max;
            max = temp;
        }

        if ((yMin > 0) || (yMax < 0)) {
            throw new IllegalArgumentException(y + " is not bracketed in f(" + min + "," + max + ")");
        }

        for (int iter = 0; iter < MAX_ITERS; iter++) {
            double mid = 0.5 * (max + min);

            if (Math.abs(max - min) <= xTol)
                return mid;


            double yMid = f.y(mid) - y;

            if (Math.abs(yMid) <= yTol)
                return mid;

            // Since yMin * yMax <= 0, the square root is at least |yMid|, so rid stays inside the
            // bracket, on the far side of mid from the end whose residual shares yMid's sign.
            double rid = mid - (mid - min) * yMid / Math.sqrt(yMid * yMid - yMin * yMax);
            double yRid = f.y(rid) - y;

            if (Math.abs(yRid) <= yTol)
                return rid;

            // Moving an end to mid first and then to rid keeps a negative residual at min and a
            // non-negative one at max.
            if (yMid < 0) {
                min = mid;
                yMin = yMid;
            } else {
                max = mid;
                yMax = yMid;
            }

            if (yRid < 0) {
                min = rid;
                yMin = yRid;
            } else {
                max = rid;
                yMax = yRid;
            }

        }
        throw new IllegalArgumentException("Too many iterations in Ridder's method");
    }

    public static double find(@NotNull final LogFunction lf, double y, double min, double max, double xTol, double yTol) {
        Function f = new Function() {
            @Override
            public double y(double x) {
                return lf.log(x);
            }
        };
        return findBracketed(f, y, min, max, xTol, yTol);
    }
}
