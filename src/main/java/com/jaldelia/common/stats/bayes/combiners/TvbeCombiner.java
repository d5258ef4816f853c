/*
 * Scores entries with no free parameters by summing BiExponentialPdf.calcLog over each median,
 * scale and datum.
 */
package com.jaldelia.common.stats.bayes.combiners;

import com.jaldelia.common.misc.Require;
import com.jaldelia.common.stats.bayes.ParameterInfo;
import com.jaldelia.common.stats.pdf.BiExponentialPdf;

import org.jetbrains.annotations.NotNull;

public class TvbeCombiner extends Combiner {
    public TvbeCombiner() {
        super(new ParameterInfo[] {});
    }

    @Override
    public double combinedLogProbability(@NotNull double[] cleanMedians, @NotNull double[] cleanLambdas, @NotNull double[] cleanData, @NotNull double[] xs)
    {
        // Every scale must be positive and all three arrays equally long, so the loop can index
        // them together.
        Require.gt(cleanLambdas, "cleanLambdas", 0.0);
        Require.eqLength(cleanLambdas, cleanMedians);
        Require.eqLength(cleanLambdas, cleanData);
        // The constructor registers no parameters, so xs must be empty.
        Require.eq(xs.length, "xs.length", 0);

        double ll = 0;
        for (int i = 0; i < cleanMedians.length; i++) {
            ll += BiExponentialPdf.calcLog(cleanMedians[i], cleanLambdas[i], cleanData[i]);
        }

        return ll;
    }
}
