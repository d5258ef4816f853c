/*
 * Builds weight-1, single-regressor samples by pairing xs[i] with ys[i]; the arrays must have
 * equal length.
 */
package com.jaldelia.common.stats.regression.multivariate;

import com.jaldelia.common.misc.Require;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class Samples {

    @NotNull
    public static List<Sample> ofDoubles(@NotNull double[] xs, @NotNull double[] ys) {
        Require.eqLength(xs, ys);
        ArrayList<Sample> samples = new ArrayList<Sample>(xs.length);
        for (int i = 0; i < xs.length; i++) {
            double x = xs[i];
            double y = ys[i];
            // ArraySample takes y before x, the reverse of this method's argument order.
            samples.add(new ArraySample(y, x));
        }
        return samples;
    }


}
