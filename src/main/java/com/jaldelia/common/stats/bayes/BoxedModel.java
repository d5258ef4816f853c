package com.jaldelia.common.stats.bayes;

import com.jaldelia.common.math.function.rnrlog.LogFunctionRnR;
import com.jaldelia.common.misc.Require;

import org.jetbrains.annotations.NotNull;

/**
 * A log function together with the box it is integrated over: one {low, high} pair per dimension.
 */
public class BoxedModel implements LogFunctionRnR {
    private final LogFunctionRnR f;
    private final double[][] box;

    public BoxedModel(@NotNull LogFunctionRnR f, @NotNull double[][] box) {
        Require.eq(box.length, "box.length", f.n(), "f.n()");
        this.f = f;
        this.box = box;
    }

    /**
     * The sub-model of parent in which the NaN entries of xs are free and the others stay fixed.
     * Its box is the parent's ranges for the free dimensions.
     */
    public BoxedModel(@NotNull final BoxedModel parent, @NotNull double[] xs) {
        Require.eq(xs.length, "xs.length", parent.n(), "parent.n()");
        final double[] full = xs.clone();
        int nFree = 0;
        for (double x : xs) {
            if (Double.isNaN(x)) nFree++;
        }
        final int[] free = new int[nFree];
        box = new double[nFree][];
        for (int i = 0, j = 0; i < xs.length; i++) {
            if (Double.isNaN(xs[i])) {
                free[j] = i;
                box[j++] = parent.box[i];
            }
        }
        f = new LogFunctionRnR() {
            @Override
            public double log(@NotNull double... x) {
                double[] ys = full.clone();
                for (int j = 0; j < free.length; j++) {
                    ys[free[j]] = x[j];
                }
                return parent.log(ys);
            }

            @Override
            public int n() {
                return free.length;
            }
        };
    }

    @NotNull
    public double[][] getBox() {
        return box;
    }

    @Override
    public double log(@NotNull double... x) {
        return f.log(x);
    }

    @Override
    public int n() {
        return f.n();
    }
}
