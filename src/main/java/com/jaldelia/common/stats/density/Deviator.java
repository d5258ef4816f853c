/*
 * Implemented by estimators that can supply a FunctionRPdf, mapping each x to a Pdf.
 */
package com.jaldelia.common.stats.density;

import org.jetbrains.annotations.NotNull;

public interface Deviator {
    @NotNull
    FunctionRPdf getDeviationFunction();
}
