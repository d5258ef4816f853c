/*
 * Binary classifier trained from labelled feature tuples, then asked to predict.
 */
package com.jaldelia.common.data.classifier;

public interface Classifier {
  public void addSample(boolean y, Comparable... xs);
  boolean predict(Comparable... xs);
}
