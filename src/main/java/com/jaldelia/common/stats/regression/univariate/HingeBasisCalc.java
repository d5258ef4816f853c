/*
 * Expands x into a hinge basis: a constant 1, x itself, and degree-1 ramps max(x - bound, 0). The
 * bounds split [xMin, xMax] into degree equal steps.
 */
package com.jaldelia.common.stats.regression.univariate;

import org.jetbrains.annotations.NotNull;

/*
 * TODO figure out what we want to name this
 */
class HingeBasisCalc extends BasisCalc {

    private final double xMin;

    private final double xMax;


    @SuppressWarnings({"WeakerAccess"})
    HingeBasisCalc(final double xMin, final double xMax, final int degree) {
        super(degree+1);
        this.xMin = xMin;
        this.xMax = xMax;
    }

    public void fillInBases(final double x, @NotNull final double[] bases) {
        bases[0] = 1.0;
        final int n = bases.length-1;
        if(n>0) {
            bases[1] = x;
        }
        if(n>1) {
            // With xMin 0, xMax 10 and degree 5, dx is 2 and the ramps start at 2, 4, 6 and 8.
            // Degree 0 leaves only the constant.
            final double dx = (xMax - xMin) / n;
            for(int i=1; i<n; i++) {
                final double bound = i * dx + xMin;
                bases[i+1] = Math.max(x-bound, 0.0);
            }
        }
    }

    @NotNull
    public String toString() {
        final int degree = nBases() - 1;
        return "Hinge(" + degree + ")";
    }

}
