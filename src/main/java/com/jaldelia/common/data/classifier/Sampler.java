package com.jaldelia.common.data.classifier;

import com.jaldelia.common.data.base.Datum;
import com.jaldelia.common.data.base.FieldContainer;

import org.jetbrains.annotations.NotNull;

/**
 * xs order must match getFields and the classifier's fields.
 */
public interface Sampler extends FieldContainer {
  boolean y(Datum datum);

  @NotNull
  Comparable[] xs(Datum datum);
}
