/*
 * Mixture of density estimates weighted by how well each explains the data: log-likelihoods become
 * weights through Vec.normalizeLogProbs, and y sums each estimate's value times its weight.
 * createCombinedDensity computes those log-likelihoods by summing log y over the same sample.
 */
package com.jaldelia.common.stats.density;

import com.jaldelia.common.misc.Require;
import com.jaldelia.common.misc.Vec;
import com.jaldelia.common.stats.pdf.Density;

import gnu.trove.list.array.TDoubleArrayList;

import org.jetbrains.annotations.NotNull;

public class CombinedDensity implements Density {
    @NotNull
    private final double[] weights;
    @NotNull
    private final Density[] estimates;

    public CombinedDensity(@NotNull double[] logLikelihoods, @NotNull Density[] estimates) {
        Require.eq(logLikelihoods.length, "ll length", estimates.length);
        // The estimates array is kept as given, not copied, and must line up index by index with
        // the weights.
        this.estimates = estimates;
        this.weights = Vec.normalizeLogProbs(logLikelihoods);
    }

    @Override
    public double y(double x) {
        double y = 0;

        for (int i = 0; i < weights.length; i++) {
            y += weights[i] * estimates[i].y(x);
        }

        return y;
    }

    @NotNull
    public static CombinedDensity createCombinedDensity(@NotNull double[] xs, @NotNull Density... estimates) {
        TDoubleArrayList estimatedLls = new TDoubleArrayList();
        for (Density estimate : estimates) {
            double estimatedLl = estimatedLl(xs, estimate);
            estimatedLls.add(estimatedLl);
        }

        return new CombinedDensity(estimatedLls.toArray(), estimates);
    }

    static double estimatedLl(@NotNull double[] xs, @NotNull Density estimate) {
        double ll = 0;

        for (double x : xs) {
            // A point where an estimate gives 0 adds negative infinity, which sets that estimate's
            // whole score to negative infinity.
            ll += Math.log(estimate.y(x));
        }
        return ll;
    }

    @Override
    @NotNull
    public String toString() {
        return "CombinedDensity";
    }
}
