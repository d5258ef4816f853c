package com.jaldelia.common.math.Jama;

import org.jetbrains.annotations.NotNull;

/**
 * Singular value decomposition through Jama's LINPACK-derived algorithm.
 */
class LinpackSvd {

  /**
   * A SingularValueDecomposition when wantU, else only the singular values and V. Jama's algorithm
   * needs at least as many rows as columns, so a wide matrix is padded with zero rows, which adds
   * only zero singular values; U then keeps the original rows.
   */
  @NotNull
  static SvSingularValueDecomposition create(@NotNull Matrix m, boolean wantU) {
    int rows = m.getRowDimension();
    int cols = m.getColumnDimension();
    Matrix a = m;
    if (rows < cols) {
      a = new Matrix(cols, cols);
      a.setMatrix(0, rows - 1, 0, cols - 1, m);
    }
    Jama.SingularValueDecomposition svd = new Jama.SingularValueDecomposition(a);
    Matrix v = Matrix.wrap(svd.getV());
    if (!wantU) return new SvSingularValueDecomposition(svd.getSingularValues(), v, rows);
    Matrix u = Matrix.wrap(svd.getU().getMatrix(0, rows - 1, 0, cols - 1));
    return new SingularValueDecomposition(u, svd.getSingularValues(), v);
  }
}
