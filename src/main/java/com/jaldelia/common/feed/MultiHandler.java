/*
 * Fans each item out to several handlers in array order, and closes those that are Closeable. An
 * exception from one handler stops that item from reaching the later ones; close likewise stops at
 * the first IOException, rethrown as RuntimeException.
 */
package com.jaldelia.common.feed;

import java.io.Closeable;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class MultiHandler<T> implements Handler<T>, Closeable
{
    private final Handler<T>[] handlers;

    @SafeVarargs
    public MultiHandler(Handler<T>... handlers) {
        this.handlers = handlers;
    }

    @Override
    public void close() {
        for (Handler<T> handler : handlers) {
            if (handler instanceof Closeable) {
                try {
                    ((Closeable) handler).close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    @Override
    public void handle(@NotNull T t) {
        for (Handler<T> handler : handlers) {
            handler.handle(t);
        }
    }
}
