/*
 * Narrows NullableMapper to mappers whose result must not be null, so no item is dropped by
 * MappedFeed.
 */
package com.jaldelia.common.feed;

import org.jetbrains.annotations.NotNull;

public interface Mapper<From,To> extends NullableMapper<From, To> {
    @Override
    @NotNull
    To y(From x);
}
