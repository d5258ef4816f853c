/*
 * Expands x into the powers 1, x, x squared and so on up to x to the degree. Each power is the
 * previous entry times x; x 2 at degree 3 gives 1, 2, 4, 8.
 */
package com.jaldelia.common.stats.regression.univariate;

import org.jetbrains.annotations.NotNull;

class PolynomialBasisCalc extends BasisCalc {

    PolynomialBasisCalc(final int degree) {
        super(degree + 1);
    }

    public void fillInBases(final double x, @NotNull final double[] bases) {
        bases[0] = 1.0;
        for (int i = 1; i < bases.length; i++) {
            bases[i] = bases[i - 1] * x;
        }
    }

    @NotNull
    public String toString() {
        final int degree = nBases() - 1;
        return "Polynomial(" + degree + ")";
    }
}
