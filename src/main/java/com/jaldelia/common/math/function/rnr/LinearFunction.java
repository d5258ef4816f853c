/*
 * Evaluates a linear combination of the arguments, with an optional constant term stored as the
 * last coefficient. The coefficients are copied on construction and on getCoefficients, so callers
 * cannot change an instance afterwards. equals and hashCode compare both the coefficients and the
 * constant flag.
 */
package com.jaldelia.common.math.function.rnr;

import com.jaldelia.common.misc.Require;
import com.jaldelia.common.misc.Vec;

import java.text.DecimalFormat;
import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LinearFunction implements FunctionRnR {
    @NotNull
    private final double[] coefficients;
    private final boolean useConstant;

    public LinearFunction(@NotNull double[] coefficients, boolean useConstant) {
        this.coefficients = Arrays.copyOf(coefficients, coefficients.length);
        this.useConstant = useConstant;
    }

    @Override
    public double y(@NotNull double ... x) {
        // x must supply one value per non-constant coefficient. For example, coefficients {2, 3,
        // 5} with a constant need two arguments, and y(1, 1) = 2 + 3 + 5 = 10.
        Require.eq(coefficients.length, "coefficient length", x.length + (useConstant ? 1 : 0));
        double sum = 0;
        for (int i = 0; i < x.length; i++) {
            sum += x[i] * coefficients[i];
        }

        // The constant sits just after the coefficients used for x, at index x.length.
        if (useConstant) sum += coefficients[x.length];

        return sum;
    }

    public boolean usesConstant() {
        return useConstant;
    }

    @Override
    @NotNull
    public String toString() {
        return Vec.format(coefficients, new DecimalFormat("0.00000"));
    }

    @Override
    public int n() {
        // Counts only the variables and excludes the constant slot.
        return coefficients.length - (useConstant ? 1 : 0);
    }

    @NotNull
    public double[] getCoefficients() {
        return Vec.copyOf(coefficients);
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LinearFunction function = (LinearFunction) o;

        if (useConstant != function.useConstant) return false;
        // Arrays.equals compares doubles by their bit patterns, so NaN equals NaN but 0.0 does not
        // equal -0.0.
        if (!Arrays.equals(coefficients, function.coefficients)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = Arrays.hashCode(coefficients);
        // Uses the same two fields as equals, keeping the hash consistent with it.
        result = 31 * result + (useConstant ? 1 : 0);
        return result;
    }
}
