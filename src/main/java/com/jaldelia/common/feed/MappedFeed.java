/*
 * Applies the mapper to each source item and drops items it maps to null, ending when the source
 * returns null.
 */
package com.jaldelia.common.feed;

class MappedFeed<From,To> extends Feed<To> {
    private final Feed<From> feed;
    private final NullableMapper<? super From, ? extends To> mapper;

    public MappedFeed(Feed<From> feed, NullableMapper<? super From,? extends To> mapper) {
        this.feed = feed;
        this.mapper = mapper;
    }

    @Override
    public To next() {
        To out;
        // Loops so a null result moves on to the next item: "1", "x", "2" with a parser returning
        // null for non-numbers yields 1 and 2.
        do {
            From item = feed.next();
            if (item == null) return null;
            out = mapper.y(item);
        } while (out == null);
        return out;
    }

}
