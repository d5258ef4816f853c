/*
 * Base for densities that compute log: y exponentiates it, and cdf wraps the subclass in a
 * GenericCdf.
 */
package com.jaldelia.common.stats.pdf;

import org.jetbrains.annotations.NotNull;

public abstract class ExponentialTypePdf implements Pdf{
    @Override
    public double y(double x) {return Math.exp(log(x));}

    @Override
    @NotNull
    public Cdf cdf() {
        return new GenericCdf<ExponentialTypePdf>(this);
    }

}
