/*
 * Scores per-entry medians, scales and data under one shared parameter g, whose prior is supplied
 * at construction and registered as the only parameter. The result is the sum over entries of
 * AbePdf.logProb, with each scale doubled first.
 */
package com.jaldelia.common.stats.bayes.combiners;

import com.jaldelia.common.misc.Require;
import com.jaldelia.common.stats.bayes.ParameterInfo;
import com.jaldelia.common.stats.pdf.AbePdf;
import com.jaldelia.common.stats.pdf.Pdf;

import org.jetbrains.annotations.NotNull;

public class AbeCombiner extends Combiner {
    public AbeCombiner(@NotNull Pdf gPrior) {
        super(new ParameterInfo[] {new ParameterInfo("g", gPrior)});
    }

    @Override
    public double combinedLogProbability(@NotNull double[] cleanMedians, double[] cleanLambdas, double[] cleanData, @NotNull double[] xs) {
        Require.eq(xs.length, "xs.length", 1);

        // xs[0] is not g itself; it is mapped through the prior's invert first.
        double g = getPrior(0).invert(xs[0]);

        double ll = 0;
        for (int t = 0; t < cleanMedians.length; t++) {
            ll += AbePdf.logProb(cleanMedians[t], cleanLambdas[t] * 2, g, cleanData[t]);
        }

        return ll;
    }
}
