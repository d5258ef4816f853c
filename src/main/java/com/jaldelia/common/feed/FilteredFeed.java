/*
 * Passes on only the items the predicate accepts, pulling and discarding rejected items until one
 * passes or the source returns null, which ends this feed too.
 */
package com.jaldelia.common.feed;

class FilteredFeed<T> extends Feed<T> {
    private final Feed<T> feed;
    private final Predicate<? super T> predicate;

    FilteredFeed(Feed<T> feed, Predicate<? super T> predicate) {
        this.feed = feed;
        this.predicate = predicate;
    }

    @Override
    public T next() {
        T next;
        while (null != (next = feed.next())) {
            if (predicate.y(next)) {
                return next;
            }
        }
        return null;
    }
}
