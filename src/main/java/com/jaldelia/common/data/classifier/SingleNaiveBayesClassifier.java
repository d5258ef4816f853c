/*
 * Per-feature part of NaiveBayesClassifier: keeps a Counts per distinct value, estimates how
 * likely a value is under each label, and turns the two estimates into a log-odds score.
 */
package com.jaldelia.common.data.classifier;

import com.jaldelia.common.data.base.Field;

import gnu.trove.map.hash.TObjectDoubleHashMap;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

class SingleNaiveBayesClassifier {
  private final HashMap<Comparable, Counts> countsFromX = new HashMap<Comparable, Counts>();
  final Field field;

  public SingleNaiveBayesClassifier(Field field) {
    this.field = field;
  }

  public void addSample(boolean y, Comparable x) {
    getCounts(x).addSample(y);
  }

  public double pyGivenX(boolean y, Object x) {
    Counts countsYX = countsFromX.get(x);
    if (countsYX == null) {
      return 0;
    }

    double nyx = countsYX.n(y);

    // The denominator sums the y counts over all values, each of which includes its starting one.
    double nx = 0;
    for (Counts c : countsFromX.values()) {
      nx += c.n(y);
    }

    // E.g. with values a at [3:1] and b at [1:2], a gives 3/4 for true and 1/3 for false.
    return nyx / nx;
  }

  public double netLogLikelihood(Object x) {
    double t = pyGivenX(true, x);
    double f = pyGivenX(false, x);
    // Unseen values return 0 for both labels, so they score zero instead of log of 0/0.
    if (t == f) {
      return 0;
    }
    return Math.log(t / f);
  }

  @NotNull
  private Counts getCounts(Comparable x) {
    Counts counts = countsFromX.get(x);
    if (counts == null) {
      counts = new Counts();
      countsFromX.put(x, counts);
    }
    return counts;
  }

  @NotNull
  public ImpactData getImpactData() {
    TObjectDoubleHashMap<Comparable> counts = new TObjectDoubleHashMap<Comparable>();

    for (Map.Entry<Comparable, Counts> entry : countsFromX.entrySet()) {
      Comparable key = entry.getKey();
      counts.put(key, netLogLikelihood(key));
    }

    return new ImpactData(field.getName(), counts);
  }
}
