/*
 * Adapts an Enumeration to a Feed that returns null once the enumeration is exhausted. Because
 * null marks the end of a Feed, a null element from the enumeration throws IllegalStateException
 * instead.
 */
package com.jaldelia.common.feed;

import java.util.Enumeration;

import org.jetbrains.annotations.Nullable;

class EnumerationFeed<T> extends Feed<T> {

    private final Enumeration<T> data;

    /**
     * Creates a Feed over the elements of the given enumeration.
     */
    EnumerationFeed(Enumeration<T> enumeration) {
        data = enumeration;
    }

    @Override
    @Nullable
    public T next() {
        if (!data.hasMoreElements())
            return null;
        T next = data.nextElement();
        if (next == null)
            throw new IllegalStateException("Underlying enumeration has returned null");
        return next;
    }
}
