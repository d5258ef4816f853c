/*
 * Maximizes and integrates functions given as log values over a box of ranges. maximize wraps the
 * log function so that points outside the box score negative infinity, then runs Powell
 * maximization from the box midpoint. integrateLogBox returns the log of the integral. It first
 * forms a box-shaped estimate from the maximum, then subtracts that estimate from the log values
 * and integrates dimension by dimension. Inner dimensions recurse back through integrateLogBox via
 * SubLogFunction. The estimate is added back on the log scale at the end.
 */
package com.jaldelia.common.math.function.rnrlog;

import com.jaldelia.common.math.function.log.LogFunction;
import com.jaldelia.common.math.function.log.LogMaxFinder;
import com.jaldelia.common.math.function.oned.Function;
import com.jaldelia.common.math.function.oned.Functions;
import com.jaldelia.common.math.function.oned.Optimum;
import com.jaldelia.common.math.function.rnr.FunctionRnR;
import com.jaldelia.common.math.function.rnr.FunctionRnRs;
import com.jaldelia.common.math.function.rnr.OptimumRnR;
import com.jaldelia.common.misc.Require;

import org.jetbrains.annotations.NotNull;

public class LogFunctionRnRs {
    @NotNull
    public static OptimumRnR maximize(@NotNull final LogFunctionRnR f, @NotNull final double[][] box, double tol) {
        checkBox(box);
        int maxRounds = 50;
        int verbosity = 0;
        FunctionRnR g = new FunctionRnR() {
            @Override
            public double y(@NotNull double... x) {
                // Returning negative infinity outside the box means no step that leaves the box
                // can improve the maximum.
                return insideBox(x, box) ? f.log(x) : Double.NEGATIVE_INFINITY;
            }

            @Override
            public int n() {
                return f.n();
            }
        };
        double[] x = boxMid(box);
        return FunctionRnRs.maximize(g, x, tol, maxRounds, verbosity, null);
    }

    private static void checkBox(@NotNull double[][] box) {
        for (double[] range : box) {
            // Each range needs exactly two ends with lower strictly below upper.
            Require.eq(range.length, "range.length", 2);
            Require.lt(range[0], "range[0]", range[1], "range[1]");
        }
    }

    private static boolean insideBox(@NotNull double[] xs, double[][] boxes) {
        for (int i = 0; i < xs.length; i++) {
            double x = xs[i];
            double[] box = boxes[i];
            // Both bounds are inclusive. Only xs.length ranges are checked, so box must have at
            // least that many.
            if (x < box[0] || x > box[1]) return false;
        }
        return true;
    }

    @NotNull
    private static double[] boxMid(@NotNull double[][] box) {
        double[] mid = new double[box.length];
        for (int i = 0; i < box.length; i++) {
            // For example, the range {0, 4} gives a start coordinate of 2.
            mid[i] = 0.5 * (box[i][0] + box[i][1]);
        }
        return mid;
    }

    public static double integrateLogBox(final @NotNull LogFunctionRnR f, final @NotNull double[][] box, final double tol) {
        // With no dimensions left, the result is f's log value at the empty point.
        if (box.length == 0) return f.log();
        // Subtracting this log estimate scales the integrand so that its integral is near 1 when
        // the estimate is good. The estimate is added back at the return.
        double approx = integrateLogBoxApprox(f, box);
        double volume = boxVolume(box);
        // For example, tol = 1e-6 and volume 1 give ln(1e-6) - 1, about -14.82.
        double logCutoff = Math.log(tol / volume) - 1;
        LogFunctionRnR f0 = new LogFunctionRnR() {
            @Override
            public double log(@NotNull double... x) {
                return f.log(x) - approx;
            }

            @Override
            public int n() {
                return f.n();
            }
        };
        // This equals approx + log of the integral of exp(f - approx), which is the log of the
        // integral of exp(f).
        return approx + integrateLogBoxInternal(f0, box, tol, logCutoff);
    }

    private static double integrateLogBoxInternal(final @NotNull LogFunctionRnR f, final @NotNull double[][] box, final double tol, final double logCutoff) {
        final double[] range = box[0];
        LogFunction g;
        if (box.length == 1) {
            g = new LogFunction() {
                // One array is reused for every one-dimensional sample.
                private final double[] xs = new double[1];

                @Override
                public double log(double x) {
                    xs[0] = x;
                    return f.log(xs);
                }
            };
        } else {
            g = new LogFunction() {
                // The reduced box is built once per g, not once per sample.
                final double[][] subBox = removeFirstDimension(box);

                @Override
                public double log(double x) {
                    // Each slice recurses through the public integrateLogBox, so every slice gets
                    // its own estimate and rescaling.
                    LogFunctionRnR fSub = new SubLogFunction(f, box.length, x);
                    return integrateLogBox(fSub, subBox, tol);
                }
            };
        }
        Optimum minimum = LogMaxFinder.minimize(g, range[0], range[1]);
        // maxY is the negated Fx from LogMaxFinder.minimize. It is handed, along with that point
        // and the cutoff, to integrateLogInternal.
        double maxY = -minimum.getFx();
        // The result of integrateLogInternal passes through Math.log, so this returns a log value,
        // like integrateLogBox.
        return Math.log(Functions.integrateLogInternal(g, range[0], range[1], tol, maxY, minimum.getX(), logCutoff));
    }

    @NotNull
    private static double[][] removeFirstDimension(@NotNull double[][] box) {
        // Needs at least one range; here box always has two or more.
        double[][] subBox = new double[box.length - 1][];
        System.arraycopy(box, 1, subBox, 0, box.length - 1);
        return subBox;
    }

    private static double boxVolume(@NotNull double[][] box) {
        double volume = 1;
        for (double[] range : box) {
            // This is the product of the widths. For example, {{0, 2}, {1, 4}} gives 2 * 3 = 6,
            // and an empty box gives 1.
            volume *= (range[1] - range[0]);
        }
        return volume;
    }

    /**
     * Pins the first coordinate at x0. Unlike SubFunction, n here counts only the remaining
     * coordinates.
     */
    private static class SubLogFunction implements LogFunctionRnR {
        private final LogFunctionRnR f;
        @NotNull
        private final double[] fx;

        public SubLogFunction(LogFunctionRnR f, int nDimensions, double x0) {
            this.f = f;
            fx = new double[nDimensions];
            fx[0] = x0;
        }

        @Override
        public double log(@NotNull double... x) {
            // x must have nDimensions - 1 elements to fill positions 1 onward. fx is reused.
            System.arraycopy(x, 0, fx, 1, x.length);
            return f.log(fx);
        }

        @Override
        public int n() {
            return fx.length - 1;
        }
    }

    @NotNull
    public static double[][] unitBox(int nDimensions) {
        double[][] box = new double[nDimensions][];
        for (int i = 0; i < box.length; i++) {
            // Each range lies inside (0, 1) by 1e-12 at both ends.
            box[i] = new double[]{1e-12, 0.999999999999};
        }
        return box;
    }

    /**
     * Estimates the log integral as the log maximum plus the log of a box volume. Along each axis
     * through the maximizing point, the range is cut to where the log value stays within 1 of the
     * maximum.
     */
    public static double integrateLogBoxApprox(final @NotNull LogFunctionRnR f, final @NotNull double[][] box) {
        checkBox(box);
        final OptimumRnR optimum = maximize(f, box, 1e-5);
        double logArea = 0;
        for (int i = 0; i < box.length; i++) {
            final int j = i;
            Function g = new Function() {
                // Each g gets its own copy of the optimum point, and only coordinate j varies.
                final double[] xs = optimum.getX();

                @Override
                public double y(double x) {
                    xs[j] = x;
                    // g is the log drop from the maximum, so it is 0 at the optimum.
                    return f.log(xs) - optimum.getY();
                }
            };
            double[] range = box[i];
            double min = range[0];
            double max = range[1];
            if (g.y(min) < -1) {
                // When the lower end is more than 1 below the maximum, findBracketedRoot is given
                // the target -1 and the bracket from that end to the optimum coordinate. The point
                // it returns becomes the new lower end.
                min = Functions.findBracketedRoot(g, -1, min, optimum.getX()[i], 1e-10, 1e-10);
            }
            if (g.y(max) < -1) {
                max = Functions.findBracketedRoot(g, -1, optimum.getX()[i], max, 1e-10, 1e-10);
            }

            // For example, a log maximum of 2 with widths 0.5 and 0.4 gives 2 + ln 0.5 + ln 0.4,
            // about 0.39.
            double width = max - min;
            logArea += Math.log(width);
        }
        return optimum.getY() + logArea;
    }
}
