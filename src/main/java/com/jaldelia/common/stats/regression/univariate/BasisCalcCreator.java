/*
 * Builds a BasisCalc from a degree and the data's x-range, and names the basis family.
 */
package com.jaldelia.common.stats.regression.univariate;

import org.jetbrains.annotations.NotNull;

/**
 * Creates a basis calc
 */
interface BasisCalcCreator {

    @NotNull
    String getName();

    @NotNull
    BasisCalc create(final int degree, final double minX, final double maxX);
}
