/*
 * Naive Bayes over a fixed list of features: one SingleNaiveBayesClassifier per feature tallies
 * labels per value, and predict sums their log-odds, optionally adding the overall label log-ratio
 * as a prior. Samples and queries must carry exactly one value per feature, in the constructor's
 * order.
 */
package com.jaldelia.common.data.classifier;

import com.jaldelia.common.data.base.Field;
import com.jaldelia.common.misc.Require;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class NaiveBayesClassifier implements Classifier {

  @NotNull
  private final SingleNaiveBayesClassifier[] singles;
  private final Counts totalCounts = new Counts();
  private final boolean weightedPrior;

  public NaiveBayesClassifier(@NotNull List<Field> fis) {
    // The one-argument constructor turns the prior on.
    this(fis, true);
  }

  public NaiveBayesClassifier(@NotNull List<Field> fields, boolean weightedPrior) {
    this.weightedPrior = weightedPrior;
    int n = fields.size();
    singles = new SingleNaiveBayesClassifier[n];

    for (int i = 0; i < n; i++) {
      singles[i] = new SingleNaiveBayesClassifier(fields.get(i));
    }
  }

  @Override
  public void addSample(boolean y, @NotNull Comparable... xs) {
    checkXs(xs);
    for (int i = 0; i < xs.length; i++) {
      singles[i].addSample(y, xs[i]);
    }
    // totalCounts feeds the prior and is updated whatever weightedPrior is set to.
    totalCounts.addSample(y);
  }

  private void checkXs(@NotNull Object[] xs) {
    Require.eq(singles.length, "model # of xs", xs.length, "sample # of xs");
  }

  @Override
  public boolean predict(Comparable... xs) {
    // A score of exactly zero predicts true; an untrained model scores zero, since every feature
    // returns zero and the prior is log of 1 over 1.
    return netLogLikelihood((Object[]) xs) >= 0;
  }

  public double netLogLikelihood(@NotNull Object... xs) {
    checkXs(xs);

    double netLogLikelihood = 0;
    for (int i = 0; i < xs.length; i++) {
      // Each feature adds log of P(value given true) over P(value given false); unseen values add
      // zero.
      netLogLikelihood += singles[i].netLogLikelihood(xs[i]);
    }

    if (weightedPrior) {
      netLogLikelihood += totalCounts.netLogProbability();
    }

    return netLogLikelihood;
  }

  @NotNull
  public String[] getFieldNames() {
    String[] fieldNames = new String[singles.length];
    for (int i = 0; i < fieldNames.length; i++) {
      //noinspection AccessingNonPublicFieldOfAnotherObject
      fieldNames[i] = singles[i].field.getName();
    }
    return fieldNames;
  }

  @NotNull
  public ImpactData getImpactData(int i) {
    return singles[i].getImpactData();
  }
}
