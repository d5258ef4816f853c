/*
 * Holds a parameter's name and prior unchanged; only the prior is exposed, which
 * ParameterizedObject reads by index.
 */
package com.jaldelia.common.stats.bayes;

import com.jaldelia.common.stats.pdf.Pdf;

import org.jetbrains.annotations.NotNull;

/**
 * A named model parameter and its prior.
 */
public class ParameterInfo {
    private final String name;
    private final Pdf prior;

    public ParameterInfo(@NotNull String name, @NotNull Pdf prior) {
        this.name = name;
        this.prior = prior;
    }

    @NotNull
    public Pdf getPrior() {
        return prior;
    }
}
