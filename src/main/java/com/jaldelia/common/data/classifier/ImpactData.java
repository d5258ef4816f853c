/*
 * Holds, for one named feature, each seen value's net log-likelihood toward true, as built by
 * SingleNaiveBayesClassifier.
 */
package com.jaldelia.common.data.classifier;

import gnu.trove.map.hash.TObjectDoubleHashMap;

public class ImpactData {
  public final String name;
  public final TObjectDoubleHashMap<Comparable> counts;

  public ImpactData(String name, TObjectDoubleHashMap<Comparable> counts) {
    this.name = name;
    this.counts = counts;
  }
}
