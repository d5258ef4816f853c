/*
 * Base for models that fold medians, scales, data and a parameter vector xs into one
 * log-probability; subclasses register their parameters through the package-private constructor.
 */
package com.jaldelia.common.stats.bayes.combiners;

import com.jaldelia.common.stats.bayes.ParameterInfo;
import com.jaldelia.common.stats.bayes.ParameterizedObject;

import org.jetbrains.annotations.NotNull;

public abstract class Combiner extends ParameterizedObject {
    Combiner(@NotNull ParameterInfo[] parameterInfos) {
        super(parameterInfos);
    }

    public abstract double combinedLogProbability(double[] cleanMedians, double[] cleanLambdas, double[] cleanData, double[] xs);
}
