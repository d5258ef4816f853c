/*
 * Strategy that builds a full decomposition, or a partial one without U.
 */
package com.jaldelia.common.math.Jama;

import org.jetbrains.annotations.NotNull;

public interface SvdAlgorithm {

  @NotNull
  SingularValueDecomposition create(Matrix m);

  @NotNull
  SvSingularValueDecomposition createPartial(Matrix m);
}
