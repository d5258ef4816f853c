/*
 * Fits a rank-one approximation M ≈ u v' by least absolute deviations, skipping NaN entries. v
 * starts in the direction of the column sums of absolute values and is scaled to unit length.
 * optimizeU and optimizeV then alternately solve for u and v by weighted medians, v is
 * renormalised, and the loop stops once v stops changing. Because v has unit norm, u carries the
 * scale.
 */
package com.jaldelia.common.math.Jama;

import com.jaldelia.common.misc.Vec;

import org.jetbrains.annotations.NotNull;

/**
 * SVD assuming the matrix is of rank 1: M = u*v'
 */
public class Svd1 {
  @NotNull
  private final double[] u;
  @NotNull
  private final double[] v;

  public Svd1(@NotNull Matrix matrix) {
    int nr = matrix.getRowDimension();
    int nc = matrix.getColumnDimension();
    u = new double[nr];
    v = new double[nc];
    initializeV(matrix);
    // An all-zero or all-NaN matrix skips fitting and leaves u and v as zeros.
    if (!isZero(matrix)) {
      medianFind(matrix);
    }
  }

  private void medianFind(@NotNull Matrix matrix) {
    initializeV(matrix);
    normalizeV();
    final int maxIters = 100;
    for (int i = 0; i < maxIters; i++) {
      double[] oldV = Vec.copyOf(v);

      optimizeU(matrix);
      optimizeV(matrix);
      normalizeV();
      rowJitter(matrix);

      // Converges when v moves less than 1e-10 from the previous pass; after 100 passes without
      // converging it throws.
      if (Vec.within(oldV, v, 1e-10)) return;
    }
    throw new IllegalArgumentException("maxIters exceeded in Svd1");
  }

  @SuppressWarnings("MethodMayBeStatic")
  private void rowJitter(@NotNull Matrix matrix) {
  }

  private boolean shouldJitterRow(@NotNull Matrix matrix, int r) {
    int nc = matrix.getColumnDimension();
    boolean jitterRow = u[r] == 0;
    if (jitterRow) {
      for (int c = 0; c < nc; c++) {
        double a = matrix.get(r, c);
        if (a != 0 && !Double.isNaN(a) && v[c] != 0) {
          jitterRow = false;
        }
      }
    }
    return jitterRow;
  }

  private void optimizeU(@NotNull Matrix matrix) {
    int nr = matrix.getRowDimension();
    int nc = matrix.getColumnDimension();
    double[] values = new double[nc];
    double[] weights = new double[nc];
    for (int r = 0; r < nr; r++) {
      for (int c = 0; c < nc; c++) {
        double vc = v[c];
        double a = matrix.get(r, c);
        // NaN entries and zero v_c get weight zero, so they cannot pull the median.
        boolean bad = Double.isNaN(a) || vc == 0;
        values[c] = bad ? 0 : a / vc;
        weights[c] = bad ? 0 : Math.abs(vc);
      }
      // Minimising the sum of |a - u v_c| equals minimising the sum of |v_c| |a/v_c - u|, whose
      // solution is the weighted median of a/v_c. Example: row [2, 4] with v = [1, 2] gives ratios
      // 2 and 2, so u = 2.
      u[r] = Vec.weightedQuantile(0.5, values, weights);
    }
  }

  private void optimizeV(@NotNull Matrix matrix) {
    int nr = matrix.getRowDimension();
    int nc = matrix.getColumnDimension();
    double[] values = new double[nr];
    double[] weights = new double[nr];
    for (int c = 0; c < nc; c++) {
      for (int r = 0; r < nr; r++) {
        double a = matrix.get(r, c);
        double ur = u[r];
        boolean bad = Double.isNaN(a) || ur == 0;
        values[r] = bad ? 0 : a / ur;
        weights[r] = bad ? 0 : Math.abs(ur);
      }
      // Same step per column, with ratios a/u_r weighted by |u_r|.
      v[c] = Vec.weightedQuantile(0.5, values, weights);
    }
  }

  private void normalizeV() {
    // Example: v = [3, 4] has norm 5 and becomes [0.6, 0.8].
    double vNorm = Math.sqrt(Vec.sumSq(v));
    Vec.timesEquals(v, 1 / vNorm);
  }

  private void initializeV(@NotNull Matrix matrix) {
    int nr = matrix.getRowDimension();
    int nc = matrix.getColumnDimension();
    for (int r = 0; r < nr; r++) {
      for (int c = 0; c < nc; c++) {
        double a = matrix.get(r, c);
        v[c] += Double.isNaN(a) ? 0 : Math.abs(a);
      }
    }
  }

  private static boolean isZero(@NotNull Matrix matrix) {
    int nr = matrix.getRowDimension();
    int nc = matrix.getColumnDimension();
    for (int r = 0; r < nr; r++) {
      for (int c = 0; c < nc; c++) {
        double a = matrix.get(r, c);
        if (a != 0 && !Double.isNaN(a)) {
          return false;
        }
      }
    }
    return true;
  }

  @NotNull
  public double[] getU() {
    return u;
  }

  @NotNull
  public double[] getV() {
    return v;
  }

  @NotNull
  public Matrix recompose() {
    Matrix mu = new Matrix(u, u.length);
    Matrix mv = new Matrix(v, v.length);
    return mu.times(mv.transpose());
  }

  public double error(@NotNull Matrix m) {
    double error = 0;
    int nc = m.getColumnDimension();
    int nr = m.getRowDimension();
    for (int c = 0; c < nc; c++) {
      for (int r = 0; r < nr; r++) {
        double a = m.get(r, c);
        if (!Double.isNaN(a)) {
          // Sums absolute residuals, the quantity the median steps minimise.
          error += Math.abs(a - u[r] * v[c]);
        }
      }
    }
    return error;
  }
}
