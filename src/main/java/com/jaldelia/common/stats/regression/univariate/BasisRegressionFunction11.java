package com.jaldelia.common.stats.regression.univariate;

import com.jaldelia.common.math.function.oned.Function;
import com.jaldelia.common.misc.Vec;

/**
 * Curve-fit that does a simple dot product between the bases and the
 * respective coefficients.
 */
class BasisRegressionFunction11 implements Function {

    private final BasisCalc calc;

    private final double[] coefficients;


    BasisRegressionFunction11(final BasisCalc calc, final double[] coefficients) {
        this.calc = calc;
        this.coefficients = coefficients;
    }

    public double y(final double x) {
        // Sum of each basis value times its coefficient. Expects one coefficient per basis, in the
        // same order as calc fills them.
        return Vec.dot(calc.getBases(x), coefficients);
    }

    public String toString() {
        return calc.toString();
    }
}
