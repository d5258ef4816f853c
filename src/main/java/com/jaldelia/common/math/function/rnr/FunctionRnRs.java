/*
 * Minimizes, maximizes and integrates FunctionRnR instances over several variables. minimize and
 * maximize copy the start point and let a MinimizerRnR refine the copy in place with Powell's
 * method. Each then reports the refined point together with f evaluated there. integrateBox nests
 * one-dimensional integrals: the first range is integrated by Functions.integrate, and each sample
 * fixes the first coordinate through SubFunction and recurses over the remaining ranges.
 */
package com.jaldelia.common.math.function.rnr;

import com.jaldelia.common.math.function.oned.Function;
import com.jaldelia.common.math.function.oned.Functions;
import com.jaldelia.common.misc.Vec;

import java.io.PrintStream;

import org.jetbrains.annotations.NotNull;

public class FunctionRnRs {
    @NotNull
    public static OptimumRnR minimize(@NotNull FunctionRnR f, @NotNull double[] x, double yTol, int maxRounds, int verbosity) {
        final double[] result = Vec.copyOf(x);
        // The constructor runs the whole search and writes the found point into result, so the
        // object is not kept. It throws IllegalArgumentException if maxRounds pass without
        // converging.
        new MinimizerRnR(f, result, yTol, maxRounds, verbosity, null);
        // f is evaluated once more at the found point so that the returned optimum carries its
        // value.
        return new OptimumRnR(result, f.y(result));
    }

    @NotNull
    public static OptimumRnR maximize(@NotNull final FunctionRnR f, @NotNull double[] x, double yTol, int maxRounds, int verbosity, PrintStream out) {
        // g is the negation of f, so minimizing g maximizes f.
        FunctionRnR g = new FunctionRnR() {
            @Override
            public double y(@NotNull double... x) {
                return -f.y(x);
            }

            @Override
            public int n() {
                return f.n();
            }
        };
        final double[] result = Vec.copyOf(x);
        new MinimizerRnR(g, result, yTol, maxRounds, verbosity, out);
        // The value reported is f's own, not g's, so getY is the maximum and not its negation.
        return new OptimumRnR(result, f.y(result));
    }

    /**
     * box[i] is {lower, upper} for dimension i and must have at least one row, because box[0] is
     * read unconditionally.
     */
    public static double integrateBox(final @NotNull FunctionRnR f, final @NotNull double[][] box, final double tol) {
        final double[] range = box[0];
        Function g;
        if (box.length == 1) {
            g = new Function() {
                // The same one-element array is reused for every sample, so nothing is allocated
                // per call.
                private final double[] xs = new double[1];

                @Override
                public double y(double x) {
                    xs[0] = x;
                    return f.y(xs);
                }
            };
        } else {
            g = new Function() {
                @Override
                public double y(double x) {
                    double[][] subBox = new double[box.length - 1][];
                    System.arraycopy(box, 1, subBox, 0, box.length - 1);
                    // The first coordinate is fixed at x and the recursion integrates over the
                    // rest. For example, with three ranges and x = 0.2, fSub(a, b) evaluates
                    // f(0.2, a, b).
                    FunctionRnR fSub = new SubFunction(f, box.length, x);
                    return integrateBox(fSub, subBox, tol);
                }
            };
        }
        return Functions.integrate(g, range[0], range[1], tol);
    }

    /**
     * Wraps f with its first coordinate pinned, so the shorter argument vector fills the remaining
     * positions. n reports the full count nDimensions.
     */
    private static class SubFunction implements FunctionRnR {
        private final FunctionRnR f;
        @NotNull
        private final double[] fx;

        public SubFunction(FunctionRnR f, int nDimensions, double x0) {
            this.f = f;
            fx = new double[nDimensions];
            fx[0] = x0;
        }

        @Override
        public double y(@NotNull double... x) {
            // x must have nDimensions - 1 elements; longer input makes arraycopy throw. fx is
            // reused across calls.
            System.arraycopy(x, 0, fx, 1, x.length);
            return f.y(fx);
        }

        @Override
        public int n() {
            return fx.length;
        }
    }
}
