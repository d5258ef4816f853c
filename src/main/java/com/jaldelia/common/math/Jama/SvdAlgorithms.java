package com.jaldelia.common.math.Jama;

import com.jaldelia.common.misc.Vec;
import com.jaldelia.common.misc.View;

import org.jetbrains.annotations.NotNull;

public class SvdAlgorithms {

  public static final SvdAlgorithm LINPACK = new SvdAlgorithm() {
    @NotNull
    @Override
    public SingularValueDecomposition create(@NotNull Matrix m) {
      // The cast relies on LinpackSvd.create returning the full type when its flag is true.
      return (SingularValueDecomposition) LinpackSvd.create(m, true);
    }

    @NotNull
    @Override
    public SvSingularValueDecomposition createPartial(@NotNull Matrix m) {
      return LinpackSvd.create(m, false);
    }
  };

  public static final SvdAlgorithm SYMMETRIC_EIGENVALUE = new SvdAlgorithm() {
    @NotNull @Override
    public SingularValueDecomposition create(@NotNull Matrix m) {
      SvSingularValueDecomposition psvd = createPartial(m);
      Matrix sInverse = psvd.getModifiedInverseS();
      // U = A V S⁺; columns for zero singular values come out zero.
      Matrix u = m.times(psvd.getV()).times(sInverse);
      return new SingularValueDecomposition(u, psvd.getSingularValues(), psvd.getV());
    }

    @NotNull
    @Override
    public SvSingularValueDecomposition createPartial(@NotNull Matrix m) {
      // This uses the A = U S V' ==> A' A = V S' U' U S V' ==> A' A = V (S'S) V' approach
      Matrix mtm = m.transpose().times(m);
      EigenvalueDecomposition eig = mtm.eig();
      // Rounding can make eigenvalues slightly negative; clamping at 0 avoids NaN from sqrt.
      double[] s = Vec.sqrt(Vec.elementwiseMax(eig.getRealEigenvalues(), 0.0));

      // These are sorted into ascending order, which we'll need to fix
      View view = View.getSortedView(s).reverse();
      // Reorder the eigenvectors as rows of the transposed matrix
      double[][] eigenvectors = eig.getV().transpose().getArray();
      // Eigenvectors become rows here so they can be reordered in step with s; the later transpose
      // makes them columns again.
      view.reorder(eigenvectors);
      // Modifies s in place
      Vec.copy(view.reorderOf(s), s);
      Matrix v = new Matrix(eigenvectors).transpose();
      // Descending order is required by the constructor; v is n×n for an m×n input.
      return new SvSingularValueDecomposition(s, v, m.getRowDimension());
    }
  };
}
