/*
 * Tallies true and false labels for one value, starting both at one so the ratios never divide by
 * zero.
 */
package com.jaldelia.common.data.classifier;

import org.jetbrains.annotations.NotNull;

class Counts {
  private long nTrue = 1;
  private long nFalse = 1;

  private double evidence() {
    return nTrue / (double) nFalse;
  }

  public void addSample(boolean y) {
    if (y) {
      nTrue++;
    } else {
      nFalse++;
    }
  }

  @NotNull
  public String toString() {
    return "[ " + nTrue + " : " + nFalse + " ]";
  }

  public double n(boolean y) {
    return y ? nTrue : nFalse;
  }

  public double netLogProbability() {
    // For example, after two true samples nTrue is 3 and nFalse is 1, giving log 3.
    return Math.log(nTrue / (double) nFalse);
  }
}
