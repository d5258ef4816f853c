package com.jaldelia.common.stats.bayes;

import com.jaldelia.common.stats.pdf.Pdf;

import org.jetbrains.annotations.NotNull;

/**
 * An object whose behaviour depends on the parameters given at construction, one ParameterInfo
 * each.
 */
public abstract class ParameterizedObject {
    private final ParameterInfo[] parameterInfos;

    protected ParameterizedObject(@NotNull ParameterInfo[] parameterInfos) {
        this.parameterInfos = parameterInfos.clone();
    }

    /**
     * The prior of parameter i.
     */
    @NotNull
    public Pdf getPrior(int i) {
        return parameterInfos[i].getPrior();
    }
}
