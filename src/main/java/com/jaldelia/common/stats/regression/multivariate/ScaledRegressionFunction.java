/*
 * Evaluates a fitted ScaledRegression model: the first input scales the linear function applied to
 * the remaining inputs, so it takes one more input than that function.
 */
package com.jaldelia.common.stats.regression.multivariate;

import com.jaldelia.common.math.function.rnr.FunctionRnR;
import com.jaldelia.common.math.function.rnr.LinearFunction;
import com.jaldelia.common.misc.Vec;

import org.jetbrains.annotations.NotNull;

class ScaledRegressionFunction implements FunctionRnR {
    private final LinearFunction f;

    ScaledRegressionFunction(LinearFunction f) {
        this.f = f;
    }

    @Override
    public double y(@NotNull double... x) {
        // x[0] only multiplies the result and is not passed to f.
        return x[0] * f.y(Vec.drop(x, 1));
    }

    @Override
    public int n() {
        // Counts x[0] on top of f's inputs.
        return f.n() + 1;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ScaledRegressionFunction))
            return false;
        ScaledRegressionFunction b = (ScaledRegressionFunction) obj;
        return f.equals(b.f);
    }

    @Override
    public int hashCode() {
        return f.hashCode();
    }

    @NotNull
    @Override
    public String toString() {
        return "ScaledRegressionFunction(" + f.toString() + ')';
    }
}
