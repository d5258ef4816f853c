/*
 * Represents scale·X for X drawn from the wrapped Pdf: quantiles are multiplied by scale,
 * arguments to cumulative and y are divided by it, and the density is also divided by scale so it
 * still integrates to one.
 */
package com.jaldelia.common.stats.pdf;

import com.jaldelia.common.misc.Require;

import org.jetbrains.annotations.NotNull;

public class ScaledPdf implements Pdf {
    @NotNull private final Pdf pdf;
    private final double scale;

    public ScaledPdf(@NotNull Pdf pdf, double scale) {
        Require.gt(scale, "scale", 0.0);
        this.pdf = pdf;
        this.scale = scale;
    }

    public double invert(double p) {
        return scale * pdf.invert(p);
    }

    public double cumulative(double x) {
        return pdf.cumulative(x / scale);
    }

    @NotNull
    public Cdf cdf() {
        return new GenericCdf<>(this);
    }

    public double y(double x) {
        return pdf.y(x/scale) / scale;
    }

    public double log(double x) {
        return Math.log(y(x));
    }
}
