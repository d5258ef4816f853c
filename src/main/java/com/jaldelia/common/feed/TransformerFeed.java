/*
 * Each next call hands the same source feed to the transformer, so it decides how many source
 * items make one output and when this feed ends.
 */
package com.jaldelia.common.feed;

import org.jetbrains.annotations.NotNull;

class TransformerFeed<T, To> extends Feed<To> {
    @NotNull
    private final Transformer<T, To> transformer;

    @NotNull
    private final Feed<T> feed;

    public TransformerFeed(@NotNull Transformer<T, To> transformer,
                           @NotNull Feed<T> feed) {
        this.transformer = transformer;
        this.feed = feed;
    }

    @Override
    public To next() {
        return transformer.next(feed);
    }
}
