package com.jaldelia.common.stats.regression.univariate;

/**
 * Samples are added without weights; in batches, xs[i] pairs with ys[i].
 */
interface UnweightedRegression11 extends Regression11 {
    void addSample(double y, double x);
    void addMultipleSamples(double[] ys, double[] xs);
}
