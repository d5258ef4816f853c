/*
 * Evaluates (x - root) m (x - root)^T with x taken as a row vector. For example, with m the 2x2
 * identity and root (1, 0), x = (2, 1) gives 1 + 1 = 2. The constructor requires m to be square
 * and sized to root, but it stores root without copying it.
 */
package com.jaldelia.common.math.function.rnr;

import com.jaldelia.common.math.Jama.Matrix;
import com.jaldelia.common.misc.Require;
import com.jaldelia.common.misc.Vec;

import org.jetbrains.annotations.NotNull;

public class QuadraticForm implements FunctionRnR {
    @NotNull
    private final Matrix m;
    @NotNull
    private final double[] root;

    public QuadraticForm(@NotNull Matrix m, @NotNull double[] root) {
        this.root = root;
        Require.square(m, "m");
        Require.eq(root.length, "root.length", m.getColumnDimension(), "m.columnDimension");
        this.m = m;
    }

    @Override
    public double y(@NotNull double... x) {
        Require.eqLength(x, root);
        // Packing the difference with one row gives a 1 x n row vector.
        Matrix b = new Matrix(Vec.minus(x, root), 1);
        return b.times(m).times(b.transpose()).get(0, 0);
    }

    @Override
    public int n() {
        return root.length;
    }

    @NotNull
    public double[] getRoot() {
        return Vec.copyOf(root);
    }
}
