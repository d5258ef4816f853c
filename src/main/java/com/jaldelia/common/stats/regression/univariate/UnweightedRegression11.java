package com.jaldelia.common.stats.regression.univariate;

/**
 * Samples are added without weights; in batches, x[i] pairs with y[i].
 */
interface UnweightedRegression11 extends Regression11 {
    void addSample(double x, double y);
    void addMultipleSamples(double[] x, double[] y);
}
