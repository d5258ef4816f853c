/*
 * Approximates the model's log integral one dimension at a time around its maximum: each dimension
 * is integrated with the others held at the optimum, and the gains over the peak log value are
 * summed onto the peak.
 */
package com.jaldelia.common.stats.bayes.integrators;

import com.jaldelia.common.math.function.rnr.OptimumRnR;
import com.jaldelia.common.math.function.rnrlog.LogFunctionRnRs;
import com.jaldelia.common.stats.bayes.BoxedModel;

import java.io.PrintStream;

import org.jetbrains.annotations.NotNull;

public class SeparableIntegrator implements BayesianIntegrator {
    private final PrintStream out;

    public SeparableIntegrator() {
        this(null);
    }

    public SeparableIntegrator(PrintStream out) {
        this.out = out;
    }

    @Override
    public double integrate(@NotNull BoxedModel model) {
        OptimumRnR optimum = LogFunctionRnRs.maximize(model, model.getBox(), 0.001);
        double netNats = 0;

        int nDims = model.n();
        for (int i = 0; i < nDims; i++) {
            double[] xs = optimum.getX();
            // Only coordinate i becomes NaN before the sub-model is built; every other coordinate
            // keeps its optimum value.
            xs[i] = Double.NaN;

            BoxedModel subModel = new BoxedModel(model, xs);
            double separableIntegral = LogFunctionRnRs.integrateLogBox(subModel, subModel.getBox(), 0.0001);
            double dimensionNetNats = separableIntegral - optimum.getY();

            if (out != null) {
                out.println("dimension " + i + ": netNats = " + dimensionNetNats);
            }
            netNats += dimensionNetNats;
        }

        // With a peak of -10 and sub-integrals of -8 and -9, the gains are 2 and 1 and the result
        // is -7.
        return optimum.getY() + netNats;
    }
}
