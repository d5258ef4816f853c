/*
 * Estimates the model's integral over its box with LogFunctionRnRs.integrateLogBoxApprox, which
 * takes no tolerance argument.
 */
package com.jaldelia.common.stats.bayes.integrators;

import com.jaldelia.common.math.function.rnrlog.LogFunctionRnRs;
import com.jaldelia.common.stats.bayes.BoxedModel;

import org.jetbrains.annotations.NotNull;

public class WidthIntegrator implements BayesianIntegrator {
    @Override
    public double integrate(@NotNull BoxedModel model) {
        return LogFunctionRnRs.integrateLogBoxApprox(model, model.getBox());
    }
}
