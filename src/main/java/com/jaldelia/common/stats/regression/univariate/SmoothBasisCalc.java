/*
 * Expands x into a smoothed hinge basis: a constant 1, x, and one term per inner knot. Each term
 * is zero well below its knot, grows as a square across it and rises linearly above it. The knots
 * split [xMin, xMax] into degree equal steps.
 */
package com.jaldelia.common.stats.regression.univariate;

import org.jetbrains.annotations.NotNull;

class SmoothBasisCalc extends BasisCalc {

    private final double xMin;

    private final double xMax;

    @SuppressWarnings({"WeakerAccess"})
    SmoothBasisCalc(final double xMin, final double xMax, final int degree) {
        super(degree + 1);
        this.xMin = xMin;
        this.xMax = xMax;
    }

    public void fillInBases(final double x, @NotNull final double[] bases) {
        bases[0] = 1.0;
        final int n = bases.length - 1;
        if (n > 0) {
            bases[1] = x;
        }
        if (n > 1) {
            final double dx = (xMax - xMin) / n;
            for (int i = 1; i < n; i++) {
                final double bound = i * dx + xMin;
                // w measures the distance from the knot in half-steps. With knot 4, dx 2 and x 5,
                // w is 1 and u is 1, so the basis is 1, which equals the linear branch. Both value
                // and slope match at w = 1 and at w = -1.
                final double w = (x - bound) / dx * 2;
                final double basis;
                if (w < -1) {
                    basis = 0.0;
                } else if (w > 1) {
                    basis = w;
                } else {
                    final double u = (w + 1) * 0.5;
                    basis = u * u;
                }
                bases[i + 1] = basis;
            }
        }
    }

    @NotNull
    public String toString() {
        final int degree = nBases() - 1;
        return "SmoothHinge(" + degree + ")";
    }

}
