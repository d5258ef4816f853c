/*
 * Adapts an Iterator to a feed, returning null once the iterator is exhausted; since null marks
 * the end, each element goes through Require.notNull first.
 */
package com.jaldelia.common.feed;

import com.jaldelia.common.misc.Require;

import java.util.Iterator;

class IteratorFeed<T> extends Feed<T> {
    private final Iterator<T> it;

    IteratorFeed(Iterator<T> it) {
        this.it = it;
    }

    @Override
    public T next() {
        if (it.hasNext()) {
            T next = it.next();
            Require.notNull(next);
            return next;
        }
        return null;
    }
}
