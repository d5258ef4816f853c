package com.jaldelia.common.math.Jama;

import com.jaldelia.common.misc.Require;

import org.jetbrains.annotations.NotNull;

/**
 * It is a modified version of Jama's SingularValueDecomposition class. The constructor
 * actually does not perform SVD. The decomposition is passed as arguments. The class is
 * thus simply a wrapper to ensure consistent matrix dimensions.
 */
public final class SingularValueDecomposition extends SvSingularValueDecomposition {

  @NotNull
  private final Matrix u;

  /**
   * u is m×k, where k is the number of singular values; u's row count becomes nRows.
   */
  SingularValueDecomposition(@NotNull double[][] u, @NotNull double[] s, @NotNull double[][] v) {
    this(new Matrix(u), s, new Matrix(v));
  }

  SingularValueDecomposition(@NotNull Matrix u, @NotNull double[] s, @NotNull Matrix v) {
    super(s, v, u.getRowDimension());
    // Checked after super, which has already validated s and v.
    Require.eq(u.getColumnDimension(), "# of columns of u", s.length, "# of singular values");
    this.u = u;
  }

  @NotNull
  public Matrix getU() {
    return u;
  }
}
