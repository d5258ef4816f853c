/*
 * Declares a function that returns a log value for a double vector, plus a dimension count.
 */
package com.jaldelia.common.math.function.rnrlog;

import org.jetbrains.annotations.NotNull;

public interface LogFunctionRnR {
    double log(@NotNull double... x);

    int n();
}
