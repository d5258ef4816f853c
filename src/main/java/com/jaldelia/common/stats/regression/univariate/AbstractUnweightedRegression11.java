/*
 * Shares the bulk-array and Sample entry points of single-x regressions and routes each pair into
 * the subclass's addSample(y, x). Note the y-first argument order.
 */
package com.jaldelia.common.stats.regression.univariate;

import com.jaldelia.common.misc.Require;
import com.jaldelia.common.stats.regression.multivariate.Sample;

import org.jetbrains.annotations.NotNull;

abstract class AbstractUnweightedRegression11 implements UnweightedRegression11 {

    public void addMultipleSamples(@NotNull double[] ys, @NotNull final double[] xs) {
        // Checks through Require that the arrays are the same length before any sample is added.
        Require.eqLength(xs, ys);
        for (int i = 0; i < xs.length; i++) {
            addSample(ys[i], xs[i]);
        }
    }

    public void addSample(@NotNull final Sample s) {
        addSample(s.getY(), s.getX(0));
    }

}
