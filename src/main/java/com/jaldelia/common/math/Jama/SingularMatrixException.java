/*
 * Unchecked exception reporting, with a fixed message, that a matrix is singular.
 */
package com.jaldelia.common.math.Jama;

public class SingularMatrixException extends RuntimeException {
  public SingularMatrixException() {
    super("Matrix is singular.");
  }
}
