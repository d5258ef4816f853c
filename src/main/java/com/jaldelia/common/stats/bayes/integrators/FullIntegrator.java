/*
 * Integrates the model's log function over its whole box in one call to
 * LogFunctionRnRs.integrateLogBox, passing 1e-8 as the tolerance argument.
 */
package com.jaldelia.common.stats.bayes.integrators;

import com.jaldelia.common.math.function.rnrlog.LogFunctionRnRs;
import com.jaldelia.common.stats.bayes.BoxedModel;

import org.jetbrains.annotations.NotNull;

public class FullIntegrator implements BayesianIntegrator {
    @Override
    public double integrate(@NotNull BoxedModel model) {
        double[][] box = model.getBox();

        return LogFunctionRnRs.integrateLogBox(model, box, 1e-8);
    }
}
