/*
 * Quantile-function view of a Pdf: evaluating it at a probability forwards to that density's
 * invert.
 */
package com.jaldelia.common.stats.pdf;

import com.jaldelia.common.math.function.oned.Function;

public class GenericInverse implements Function {
    private final Pdf pdf;

    public GenericInverse(Pdf pdf) {
        this.pdf = pdf;
    }

    @Override
    public double y(double p) {
        return pdf.invert(p);
    }
}
