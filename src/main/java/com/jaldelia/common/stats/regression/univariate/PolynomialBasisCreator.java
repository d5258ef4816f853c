/*
 * Supplies polynomial bases of the given degree. The x-range is accepted for the shared interface
 * but not used.
 */
package com.jaldelia.common.stats.regression.univariate;

import org.jetbrains.annotations.NotNull;

class PolynomialBasisCreator implements BasisCalcCreator {

    @NotNull
    public String getName() {
        return "Polynomial";
    }

    @NotNull
    public BasisCalc create(final int degree, final double minX, final double maxX) {
        return new PolynomialBasisCalc(degree);
    }

}
