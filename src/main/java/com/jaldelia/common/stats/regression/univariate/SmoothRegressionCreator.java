/*
 * Supplies smooth hinge bases, passing the data range before the degree as SmoothBasisCalc
 * expects.
 */
package com.jaldelia.common.stats.regression.univariate;

import org.jetbrains.annotations.NotNull;

class SmoothRegressionCreator implements BasisCalcCreator {

    @NotNull
    public String getName() {
        return "SmoothHinge";
    }

    @NotNull
    public BasisCalc create(final int degree, final double minX, final double maxX) {
        return new SmoothBasisCalc(minX, maxX, degree);
    }

}
