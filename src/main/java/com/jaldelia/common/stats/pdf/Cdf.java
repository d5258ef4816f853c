/*
 * Cumulative distribution function whose derivative is a density, linked back to its Pdf and to
 * its quantile function.
 */
package com.jaldelia.common.stats.pdf;

import com.jaldelia.common.math.function.oned.DifferentiableFunction;
import com.jaldelia.common.math.function.oned.Function;

import org.jetbrains.annotations.NotNull;

public interface Cdf extends DifferentiableFunction {

    @NotNull
    Pdf pdf();

    @NotNull
    Function inverse();

}
