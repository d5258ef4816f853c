/*
 * Defines a way of fitting a Regression11, built either from parallel x and y arrays by create or
 * from a collection of samples through the mapping method.
 */
package com.jaldelia.common.stats.regression.univariate;

import com.jaldelia.common.feed.Mapper;
import com.jaldelia.common.stats.regression.multivariate.Sample;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public interface Regression11Method extends Mapper<Collection<? extends Sample>, Regression11> {

    @NotNull
    Regression11 create(double[] xs, double[] ys);

    @NotNull
    String name();
}
