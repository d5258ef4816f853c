/*
 * Connects a Classifier to row data through a Sampler, which turns each row into a label and
 * features; addSamples trains the classifier and evaluate scores its predictions.
 */
package com.jaldelia.common.data.classifier;

import com.jaldelia.common.data.base.Datum;

import java.io.PrintStream;
import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ClassifierEvaluator {

  private final Classifier classifier;

  public ClassifierEvaluator(Classifier classifier) {
    this.classifier = classifier;
  }

  public double evaluate(@NotNull Iterable<Datum> data, @NotNull Sampler sampler, @Nullable PrintStream failPrinter) {
    long nPass = 0;
    long nFail = 0;
    for (Datum datum : data) {
      boolean prediction = classifier.predict(sampler.xs(datum));
      if (prediction == sampler.y(datum)) {
        nPass++;
      } else {
        nFail++;
        // Failures are printed only when a stream is given; passing null just counts them.
        if (failPrinter != null) {
          failPrinter.println("Prediction failed. Predicted " + prediction + " for " + Arrays.toString(sampler.xs(datum)));
        }
      }
    }
    // Returns the fraction of correct predictions, e.g. 8 passes and 2 failures give 0.8; with no
    // rows this is 0 divided by 0.0, which is NaN.
    return nPass / ((double) nPass + nFail);
  }

  public void addSamples(@NotNull Iterable<Datum> data, @NotNull Sampler sampler) {
    for (Datum datum : data) {
      boolean y = sampler.y(datum);
      Comparable[] xs = sampler.xs(datum);
      classifier.addSample(y, xs);
    }
  }
}
