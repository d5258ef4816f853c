/*
 * Produces the next output by reading as many items as it needs from the given feed; null ends the
 * output.
 */
package com.jaldelia.common.feed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Transformer<From, To> {
    @Nullable
    To next(@NotNull Feed<? extends From> feed);
}
