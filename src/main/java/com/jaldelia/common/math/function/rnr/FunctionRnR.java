/*
 * Declares a real-valued function of a double vector, plus a dimension count n.
 */
package com.jaldelia.common.math.function.rnr;

import org.jetbrains.annotations.NotNull;

public interface FunctionRnR {
    double y(@NotNull double ... x);

    int n();
}
