package com.jaldelia.common.math.Jama;

import org.jetbrains.annotations.NotNull;

/**
 * Jama's eigenvalue decomposition, with V as this package's Matrix. For a symmetric matrix the
 * real eigenvalues come in ascending order, with V's columns in the same order.
 */
public class EigenvalueDecomposition extends Jama.EigenvalueDecomposition {

  public EigenvalueDecomposition(@NotNull Matrix m) {
    super(m);
  }

  @NotNull
  @Override
  public Matrix getV() {
    return Matrix.wrap(super.getV());
  }
}
