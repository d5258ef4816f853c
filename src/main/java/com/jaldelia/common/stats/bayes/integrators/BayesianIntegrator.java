/*
 * Contract for reducing a BoxedModel to one double by integrating over its box.
 */
package com.jaldelia.common.stats.bayes.integrators;

import com.jaldelia.common.stats.bayes.BoxedModel;

public interface BayesianIntegrator {
    double integrate(BoxedModel model);
}
