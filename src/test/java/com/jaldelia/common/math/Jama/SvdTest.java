/*
 * Checks singular value decompositions from both algorithms on a 2x3 matrix and its 3x2 transpose,
 * then a rank-one fit, inverses, log-determinants and formatting, using the tolerant array asserts
 * of ArrayTestCase.
 */
package com.jaldelia.common.math.Jama;

import com.jaldelia.common.misc.ArrayTestCase;

public class SvdTest extends ArrayTestCase {
  private static final double[][] WIDE = {{1, 2, 3}, {4, 5, 6}};

  private static Matrix recompose(SingularValueDecomposition svd) {
    // U S Vᵀ must give back the decomposed matrix.
    return svd.getU().times(svd.getS()).times(svd.getV().transpose());
  }

  public void testBothAlgorithmsOnWideMatrix() {
    for (SvdAlgorithm algorithm : new SvdAlgorithm[]{SvdAlgorithms.LINPACK, SvdAlgorithms.SYMMETRIC_EIGENVALUE}) {
      SingularValueDecomposition svd = algorithm.create(new Matrix(WIDE));
      // The wide matrix yields three singular values with the last one 0, hence rank 2.
      assertEquals(new double[]{9.508032, 0.772869, 0}, svd.getSingularValues(), 1e-6);
      assertEquals(new Matrix(WIDE), recompose(svd), 1e-9);
      assertEquals(2, svd.rank());
      // createPartial must agree with create on the singular values.
      assertEquals(svd.getSingularValues(), algorithm.createPartial(new Matrix(WIDE)).getSingularValues(), 1e-9);
    }
  }

  public void testBothAlgorithmsOnTallMatrix() {
    Matrix tall = new Matrix(WIDE).transpose();
    for (SvdAlgorithm algorithm : new SvdAlgorithm[]{SvdAlgorithms.LINPACK, SvdAlgorithms.SYMMETRIC_EIGENVALUE}) {
      SingularValueDecomposition svd = algorithm.create(tall);
      assertEquals(new double[]{9.508032, 0.772869}, svd.getSingularValues(), 1e-6);
      assertEquals(3, svd.getU().getRowDimension());
      assertEquals(tall, recompose(svd), 1e-9);
      // Worked: cond is largest over smallest, 9.508032 / 0.772869 ≈ 12.30.
      assertEquals(9.508032 / 0.772869, svd.cond(), 1e-4);
    }
  }

  public void testRankOneFit() {
    Matrix m = new Matrix(new double[][]{{1, 2}, {2, 4}, {3, 6}});
    Svd1 svd1 = new Svd1(m);
    // The second column is twice the first, so a rank-one fit has zero error.
    assertEquals(0, svd1.error(m), 1e-9);
    assertEquals(m, svd1.recompose(), 1e-9);
  }

  public void testSingularInverseThrows() {
    try {
      new Matrix(new double[][]{{1, 2}, {2, 4}}).inverse();
      fail();
    } catch (SingularMatrixException e) {
      // A zero determinant (1·4 - 2·2) throws, with this exact message.
      assertEquals("Matrix is singular.", e.getMessage());
    }
    // Worked: det = 1·4 - 2·3 = -2, so the inverse is [[4, -2], [-3, 1]] / -2.
    assertEquals(new double[][]{{-2, 1}, {1.5, -0.5}}, new Matrix(new double[][]{{1, 2}, {3, 4}}).inverse().getArray(), 1e-12);
  }

  public void testLnDetAndFormat() {
    Matrix spd = new Matrix(new double[][]{{4, 2}, {2, 3}});
    // det = 4·3 - 2·2 = 8.
    assertEquals(Math.log(8), spd.lnDet(), 1e-12);
    // det = 0·0 - 1·(-2) = 2; the zero diagonal still gives a finite log.
    assertEquals(Math.log(2), new Matrix(new double[][]{{0, 1}, {-2, 0}}).lnDet(), 1e-12);
    // det = -2 is negative, so its log is NaN.
    assertTrue(Double.isNaN(new Matrix(new double[][]{{0, 1}, {2, 0}}).lnDet()));
    // Each entry is right-aligned in 8 chars (width 6 plus 2) with 2 decimals, and the whole block
    // is framed by blank lines.
    assertEquals("\n    4.00    2.00\n    2.00    3.00\n\n", spd.format(6, 2));
  }
}
