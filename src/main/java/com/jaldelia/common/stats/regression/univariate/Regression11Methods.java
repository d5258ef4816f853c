/*
 * Collects factories for each fitting method: hinge, smooth hinge and polynomial bases fitted by
 * least squares, loess with a default or given bandwidth, and the median-slope line. A bootstrap
 * helper refits one method on many resamples of the same data.
 */
package com.jaldelia.common.stats.regression.univariate;

import com.jaldelia.common.math.function.oned.Function;
import com.jaldelia.common.misc.Lists;
import com.jaldelia.common.stats.regression.multivariate.Sample;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.jetbrains.annotations.NotNull;

/**
 * Vends Regression11 methods
 */
public class Regression11Methods {

    /**
     * This can be explained by a hinged model where the
     * hinged weights are linear.
     */
    @NotNull
    public static Regression11Method hinge(final int degree) {
        return new BasisRegressionMethod(degree, new HingeRegressionCreator());
    }

    @NotNull
    public static Regression11Method smooth(final int degree) {
        return new BasisRegressionMethod(degree, new SmoothRegressionCreator());
    }

    @NotNull
    public static Regression11Method loess(final int degree) {
        return new LoessMethod(degree);
    }

    @NotNull
    public static Regression11Method loess(final int degree, final double bandwidth) {
        return new LoessMethod(degree, bandwidth);
    }

    @NotNull
    public static Regression11Method polynomial(final int degree) {
        // For hinge, smooth and polynomial alike, degree gives degree + 1 basis terms, the first
        // being the constant.
        return new BasisRegressionMethod(degree, new PolynomialBasisCreator());
    }

    @NotNull
    public static Regression11Method median() {
        return new MedianRegression.Method();
    }

    @NotNull
    public static List<Function> resampledRegressions(@NotNull final List<Sample> samples,
                                                      @NotNull final Random random,
                                                      @NotNull final Regression11Method method) {
        // Makes 1000 fits, each on a resample drawn with the shared Random. The list of functions
        // then shows how much the fit varies across resamples.
        final int nResamples = 1000;
        final ArrayList<Function> functions = new ArrayList<Function>(nResamples);
        for (int i = 0; i < nResamples; i++) {
            final Function function = method.y(Lists.resample(random, samples)).getFunction();
            functions.add(function);
        }
        return functions;
    }
}
