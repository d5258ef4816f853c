/*
 * Marker for one-dimensional functions that represent a probability density; it adds no methods.
 */
package com.jaldelia.common.stats.pdf;

import com.jaldelia.common.math.function.oned.Function;

public interface Density extends Function {
}
