/*
 * A yes-or-no test on a non-null item, used by FilteredFeed, the regex Filters and
 * NodeListFeed.select.
 */
package com.jaldelia.common.feed;

import org.jetbrains.annotations.NotNull;

public interface Predicate<T> {
    boolean y(@NotNull T t);
}
