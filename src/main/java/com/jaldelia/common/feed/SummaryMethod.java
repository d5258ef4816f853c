/*
 * Factory for Summary instances, which Summaries implements to hand out a new summary per create
 * call.
 */
package com.jaldelia.common.feed;

import org.jetbrains.annotations.NotNull;

public interface SummaryMethod<From,To> {
    @NotNull
    Summary<From, To> create();
}
