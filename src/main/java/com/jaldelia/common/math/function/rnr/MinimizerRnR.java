package com.jaldelia.common.math.function.rnr;

import com.jaldelia.common.math.Jama.Matrix;
import com.jaldelia.common.math.function.oned.Function;
import com.jaldelia.common.math.function.oned.Functions;
import com.jaldelia.common.math.function.oned.Optimum;
import com.jaldelia.common.math.function.oned.TooManyIterationsException;
import com.jaldelia.common.misc.Vec;

import java.io.PrintStream;
import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Find minimum of f(x1, x2, ..) to precision of yTol
 * using Powell's direction set method.
 */
final class MinimizerRnR {
    @NotNull
    private final FunctionRnR f;
    private final int verbosity;
    @Nullable
    private final PrintStream out;
    private int nEvals = 0;
    private final int maxRounds;

    /**
     * @param x0 starting point (must have at least one element); found minimum is sent to caller via this array
     * @param maxRounds minimize gives up after performing this many rounds
     * @param verbosity 0 = normal, 1 output progress, 2 = more
     */
    public MinimizerRnR(@NotNull FunctionRnR f, @NotNull double[] x0, double yTol, int maxRounds, int verbosity, @Nullable PrintStream out) {
        this.f = f;
        this.maxRounds = maxRounds;
        this.verbosity = verbosity;
        this.out = out;
        minimize(x0, yTol);
    }

    void minimize(@NotNull double[] x, double yTol) {
        int n = x.length;
        // The first round searches along the coordinate axes; rows are later replaced by net
        // directions.
        double[][] powellSet = Matrix.identity(n, n).getArray();
        for (int round = 0; round < maxRounds; round++) {
            boolean done = powellRound(x, yTol, powellSet, round);
            if (done) return;
        }
        // x holds the last point reached when maxRounds run out.
        throw new IllegalArgumentException("unable to find minimum");
    }

    /**
     * One round of Powell's method: minimizes along each direction of powellSet in turn,
     * then tries the extension point along the net direction of the round.
     * x and powellSet are modified here.
     * @return true once the drop in this round is below yTol
     */
    private boolean powellRound(@NotNull double[] x, double yTol, double[][] powellSet, int round) {
        int n = x.length;
        double[] oldX = Vec.copyOf(x);
        double y0 = eval(x);
        double y1 = y0;
        // Tracks which direction gave the largest single decrease; that row is the one that may be
        // replaced.
        double maxDrop = 0.0;
        int maxDropIndex = 0;
// find the direction of max decrease
        for (int i = 0; i < n; i++) {
            double y = minimizeInDirection(x, powellSet[i], yTol);
            double drop = y1 - y;
            if (drop > maxDrop) {
                maxDrop = drop;
                maxDropIndex = i;
            }
            // After the loop y1 is f at the end of the line searches.
            y1 = y;
        }

        if (verbosity > 0 && out != null)
            out.println(" MinimizerRnR[" + round + "]: y = " + y1 + " at " + Arrays.toString(x));


// y1 = f(x), y0 = f(x0), y2 = f(2x_n - x0)
        double[] netDirection = Vec.minus(x, oldX);
        // x2 = 2x - oldX, one more net move past the end of the round.
        double[] x2 = Vec.plus(x, netDirection);
        double y2 = eval(x2);
        // The extension is taken only if it is lower. y1 keeps the pre-extension value for the
        // tests below.
        if (y2 < y1) {
            if (verbosity > 1 && out != null)
                out.println(" MinimizerRnR copying");
            Vec.copy(x2, x);
        }

        if (shouldReplaceDirection(y0, y1, y2, maxDrop)) {
            if (verbosity > 1 && out != null)
                out.println(" MinimizerRnR replacing");
            // Powell discards the direction of largest decrease so the set does not collapse onto
            // that direction.
            powellSet[maxDropIndex] = netDirection;
        }

        // Only the drop from the line searches counts toward convergence, not the extension.
        return (y0 - y1) < yTol;
    }

    private static boolean shouldReplaceDirection(double y0, double y1, double y2, double maxDrop) {
        // Powell's test for replacing the direction of largest decrease with the net direction of the round
        double drop01 = y0 - y1;
        double drop12 = y1 - y2;
        double drop02 = y0 - y2;
        double a = drop01 - maxDrop;
        // Example: y0 = 10, y1 = 4, y2 = 3, maxDrop = 5 give drop01 = 6, drop12 = 1, drop02 = 7
        // and a = 1. Then 2 * 5 * 1 = 10 < 49 * 5 = 245, so the direction is replaced.
        return drop02 > 0 && 2 * (drop01 - drop12) * a * a < drop02 * drop02 * maxDrop;
    }

    private double minimizeInDirection(@NotNull final double[] x, double [] direction, double yTol) {
        Function f1 = new PathFunction(x, direction, false);
        try {
            double dist;
            if (verbosity > 1 && out != null)
                out.println("from: " + Arrays.toString(x) + " direction : " + Arrays.toString(direction) + " ...");
            // The search is over distance along direction; x then moves by distance times
            // direction.
            Optimum minimizer = Functions.minimize(f1, 0, 1, 1E-10, yTol);
            dist = minimizer.getX();
            Vec.plusTimesEquals(x, direction, dist);
            if (verbosity > 1 && out != null)
                out.println("from: " + Arrays.toString(x) + " direction : " + Arrays.toString(direction) + ", distance = " + dist + ", new x = " + Arrays.toString(x) + ", y = " + minimizer.getFx());
            return minimizer.getFx();
        } catch (TooManyIterationsException e) {
            // Thrown before x is moved, so the message shows the start of the failed line search.
            throw new TooManyIterationsException("from " + Arrays.toString(x) + " in direction " + Arrays.toString(direction), e);
        }
    }

    public int getNEvals() {
        return nEvals;
    }

    private double eval(double[] x) {
        // Counts every evaluation, including those made by line searches through PathFunction.
        nEvals++;
        return f.y(x);
    }

    /**
     * f restricted to the line x + distance * direction; x and direction are held, not copied.
     */
    private class PathFunction implements Function {
        private final double[] x;
        private final double[] direction;
        private final boolean verbose;

        public PathFunction(double[] x, double[] direction, boolean verbose) {
            this.x = x;
            this.direction = direction;
            this.verbose = verbose;
        }

        @Override
        public double y(double distance) {
            double[] location = Vec.plusTimes(x, direction, distance);
            double y = eval(location);
            if (verbose && out != null)
                out.println("f(" + Arrays.toString(location) + ") = " + y);
            return y;
        }
    }
}
