/*
 * One weighted observation: a target y and getN regressor values indexed from 0.
 */
package com.jaldelia.common.stats.regression.multivariate;

public interface Sample {
    double getY();

    double getX(int i);

    double getWeight();

    int getN();
}
