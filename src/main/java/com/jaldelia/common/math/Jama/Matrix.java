package com.jaldelia.common.math.Jama;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.jetbrains.annotations.NotNull;

/**
 * Jama's Matrix whose operations return this package's Matrix, with a few additions: diagonal
 * matrices, formatting to a string, the log-determinant, and a SingularMatrixException from
 * inverse().
 */
public class Matrix extends Jama.Matrix {

  public Matrix(int m, int n) {
    super(m, n);
  }

  /**
   * Wraps the array without copying it, so writes through getArray() change this matrix.
   */
  public Matrix(@NotNull double[][] a) {
    super(a);
  }

  /**
   * From a one-dimensional array packed by columns, with m rows.
   */
  public Matrix(@NotNull double[] columnPacked, int m) {
    super(columnPacked, m);
  }

  /**
   * Jama's matrix as this package's Matrix, sharing its array.
   */
  @NotNull
  static Matrix wrap(@NotNull Jama.Matrix m) {
    return new Matrix(m.getArray());
  }

  @NotNull
  public static Matrix identity(int m, int n) {
    return wrap(Jama.Matrix.identity(m, n));
  }

  @NotNull
  public static Matrix createDiagonal(@NotNull double[] diagonal) {
    Matrix result = new Matrix(diagonal.length, diagonal.length);
    for (int i = 0; i < diagonal.length; i++) result.set(i, i, diagonal[i]);
    return result;
  }

  @NotNull
  @Override
  public Matrix copy() {
    return new Matrix(getArrayCopy());
  }

  @NotNull
  @Override
  public Matrix times(@NotNull Jama.Matrix b) {
    return wrap(super.times(b));
  }

  @NotNull
  @Override
  public Matrix transpose() {
    return wrap(super.transpose());
  }

  /**
   * The inverse of a square matrix, the least-squares pseudo-inverse of a tall one.
   *
   * @throws SingularMatrixException when a square matrix is singular
   */
  @NotNull
  @Override
  public Matrix inverse() {
    if (getRowDimension() == getColumnDimension() && !lu().isNonsingular()) throw new SingularMatrixException();
    return wrap(super.inverse());
  }

  @NotNull
  @Override
  public EigenvalueDecomposition eig() {
    return new EigenvalueDecomposition(this);
  }

  /**
   * Natural log of the determinant: from the Cholesky factor for a symmetric positive definite
   * matrix, which cannot overflow; otherwise the log of det().
   */
  public double lnDet() {
    Jama.CholeskyDecomposition chol = chol();
    if (!chol.isSPD()) return Math.log(det());
    double[][] l = chol.getL().getArray();
    double sum = 0;
    for (int i = 0; i < l.length; i++) sum += Math.log(l[i][i]);
    return 2 * sum;
  }

  /**
   * The matrix as printed by Jama's print(width, digits): one line per row.
   */
  @NotNull
  public String format(int width, int digits) {
    StringWriter out = new StringWriter();
    print(new PrintWriter(out, true), width, digits);
    return out.toString();
  }
}
