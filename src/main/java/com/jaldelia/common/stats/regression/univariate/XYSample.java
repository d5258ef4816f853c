/*
 * Holds one immutable (x, y) point through the Sample interface, with weight 1 and count 1. Static
 * helpers split any Sample array into parallel x and y arrays, and build random points whose y
 * lies at or above x.
 */
package com.jaldelia.common.stats.regression.univariate;

import com.jaldelia.common.stats.regression.multivariate.Sample;

import java.util.Random;

import org.jetbrains.annotations.NotNull;

public class XYSample implements Sample {
    private final double x;
    private final double y;

    public XYSample(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @NotNull
    public static double[][] getXys(@NotNull final Sample[] samples) {
        final double[] xs = new double[samples.length];
        final double[] ys = new double[samples.length];
        for (int i = 0; i < samples.length; i++) {
            final Sample point = samples[i];
            xs[i] = point.getX(0);
            ys[i] = point.getY();
        }
        return new double[][]{xs, ys};
    }

    @Override
    @NotNull
    public String toString() {
        return "(" + x + ", " + y + ")";
    }

    @NotNull
    public static XYSample[] randoms(final int size, @NotNull final Random random) {
        final XYSample[] randoms = new XYSample[size];
        for (int j = 0; j < size; j++) {
            randoms[j] = random(random);
        }
        return randoms;
    }

    @NotNull
    public static XYSample random(@NotNull final Random random) {
        final double x = random.nextDouble();
        // -log(u) for u in [0,1) is never negative, so y is never below x. For example, u = e^-1
        // adds 1, so x = 0.5 gives y = 1.5.
        final double y = x - Math.log(random.nextDouble());
        return new XYSample(x, y);
    }

    public double getX() {
        return x;
    }

    @Override
    public double getY() {
        return y;
    }

    @Override
    public double getX(final int i) {
        return x;
    }

    @Override
    public double getWeight() {
        return 1;
    }

    @Override
    public int getN() {
        return 1;
    }
}
