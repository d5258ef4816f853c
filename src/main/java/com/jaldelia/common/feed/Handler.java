package com.jaldelia.common.feed;

import org.jetbrains.annotations.NotNull;

/** Callback for the items of a Feed.
 *  It only receives non-null items and may be invoked from several threads.
 * */
public interface Handler<T> {
    /**
     * Implementations that are called from several threads must guard their own state.
     */
    void handle(@NotNull T item);
}
