package com.jaldelia.common.stats.regression.univariate;

import org.jetbrains.annotations.NotNull;

/**
 * Knows how to turn x into a sequence of basis values
 */
public abstract class BasisCalc {

    @NotNull
    private final double[] bases;

    protected BasisCalc(final int nBases) {
        bases = new double[nBases];
    }

    /**
     * Returns the same array on every call, and the next call overwrites it. Copy it if it must be
     * kept.
     */
    @NotNull
    public double[] getBases(final double x) {
        fillInBases(x, bases);
        return bases;
    }

    int nBases() {
        return bases.length;
    }

    protected abstract void fillInBases(final double x, final double[] bases);
}
