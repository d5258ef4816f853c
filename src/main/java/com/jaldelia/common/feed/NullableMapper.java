/*
 * A function from one value to another that may return null; MappedFeed treats null as an item to
 * skip.
 */
package com.jaldelia.common.feed;

import org.jetbrains.annotations.Nullable;

public interface NullableMapper<From,To> {
    @Nullable
    To y(From x);
}
