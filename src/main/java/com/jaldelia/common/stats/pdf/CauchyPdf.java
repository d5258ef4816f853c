/*
 * Cauchy distribution with location center and scale. y, cumulative and invert are closed forms in
 * w = (x - center)/scale, log takes the logarithm of y, and cdf wraps this object in a GenericCdf.
 */
package com.jaldelia.common.stats.pdf;

import org.jetbrains.annotations.NotNull;

public class CauchyPdf implements Pdf {

    private final double center;
    private final double scale;

    public CauchyPdf(double center, double scale) {
        this.center = center;
        this.scale = scale;
    }

    @Override
    public double invert(double p) {
        // This is the inverse of atan(w)/π + 1/2. For example, p=0.75 gives tan(π/4) = 1, one
        // scale above the center.
        final double w = Math.tan(Math.PI * (p - 0.5));
        return w * scale + center;
    }

    @Override
    public double cumulative(double x) {
        return Math.atan(w(x)) / Math.PI + 0.5;
    }

    @Override
    @NotNull
    public Cdf cdf() {
        return new GenericCdf<CauchyPdf>(this);
    }

    @Override
    public double y(double x) {
        final double w = w(x);
        return 1 / (Math.PI * scale * (1 + w * w));
    }

    private double w(double x) {
        return (x - center) / scale;
    }

    @Override
    public double log(double x) {
        return Math.log(y(x));
    }

    @Override
    @NotNull
    public String toString() {
        return "CauchyPdf(" + center + "," + scale + ")";
    }
}
