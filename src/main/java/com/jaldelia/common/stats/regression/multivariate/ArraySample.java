/*
 * Holds one observation: a target y, its regressor values and a weight that defaults to 1. The
 * single-x constructors wrap x in a one-element array, so getN is 1 for them.
 */
package com.jaldelia.common.stats.regression.multivariate;

public class ArraySample implements Sample
{
    private final double y;
    private final double[] xs;
    private final double weight;

    @SuppressWarnings({"ConstructorWithTooManyParameters"})
    public ArraySample(double y, double[] xs)
    {
        this(y, xs, 1);
    }

    @SuppressWarnings({"ConstructorWithTooManyParameters"})
    public ArraySample(double y, double[] xs, double weight)
    {
        this.y = y;
        // The caller's array is stored as is, not copied, so later writes to it change this
        // sample.
        this.xs = xs;
        this.weight = weight;
    }

    public ArraySample(double y, double x)
    {
        this(y, x, 1);
    }

    public ArraySample(double y, double x, double weight)
    {
        this.y = y;
        this.xs = new double[]{x};
        this.weight = weight;
    }

    @Override public double getY()
    {
        return y;
    }

    @Override public double getX(int i)
    {
        return xs[i];
    }

    @Override public double getWeight()
    {
        return weight;
    }

    @Override public int getN()
    {
        return xs.length;
    }
}
