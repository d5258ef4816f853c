package com.jaldelia.common.math.Jama;

import com.jaldelia.common.misc.Require;
import com.jaldelia.common.misc.Vec;

import org.jetbrains.annotations.NotNull;

/**
 * It is a modified version of Jama's SingularValueDecomposition class. The constructor
 * actually does not perform SVD. The decomposition is passed as arguments. The class is
 * thus simply a wrapper to ensure consistent matrix dimensions.
 */
public class SvSingularValueDecomposition {

  @NotNull
  final double[] s;
  @NotNull
  final Matrix v;
  final int nRows;

  /**
   * inS must be non-increasing and inV square with side inS.length.
   */
  SvSingularValueDecomposition(@NotNull double[] inS, @NotNull double[][] inV, int inNRows) {
    this(inS, new Matrix(inV), inNRows);
  }

  SvSingularValueDecomposition(@NotNull double[] inS, @NotNull Matrix inV, int inNRows) {
    Require.square(inV, "right singular values");
    Require.eq(inV.getColumnDimension(), "v size", inS.length, "s size");
    // Ordering keeps s[0] largest, which norm2, cond and rank rely on.
    Require.isTrue(Vec.isNonIncreasing(inS), "singular values must be in non-increasing order");

    s = inS;
    v = inV;
    nRows = inNRows;
  }

  @NotNull
  public Matrix getV() {
    return v;
  }

  @NotNull
  public double[] getSingularValues() {
    return s;
  }

  @NotNull
  public Matrix getS() {
    return Matrix.createDiagonal(s);
  }

  @NotNull
  public Matrix getModifiedInverseS() {
    // Zero singular values map to 0 rather than infinity, giving a pseudo-inverse. For example,
    // {2, 0} becomes {0.5, 0}.
    double[] sInverse = new double[s.length];
    for (int i = 0; i < s.length; i++) {
      double singularValue = s[i];
      sInverse[i] = singularValue == 0 ? 0 : 1 / singularValue;
    }
    return Matrix.createDiagonal(sInverse);
  }

  public double norm2() {
    return s[0];
  }

  public double cond() {
    // Only the first min(nRows, s.length) values can be nonzero. A zero there gives Infinity.
    return s[0] / s[Math.min(nRows, s.length) - 1];
  }

  public int rank() {
    // Tolerance: largest dimension * largest singular value * machine epsilon
    double eps = Math.pow(2.0, -52.0);
    // For example, with nRows 3 and s {4, 1e-20}, tol is about 2.7e-15, so rank is 1.
    double tol = Math.max(nRows, s.length) * s[0] * eps;
    int r = 0;
    for (double value : s) {
      if (value > tol) r++;
    }
    return r;
  }
}
