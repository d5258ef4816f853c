package com.jaldelia.common.stats.density;

import com.jaldelia.common.stats.pdf.Pdf;

import org.jetbrains.annotations.NotNull;

/**
 * Function mapping a real number to a Pdf.
 */
public interface FunctionRPdf {
    @NotNull
    Pdf y(double x);
}
