/*
 * A feed backed by a blocking queue: producers add items through handle, consumers take them with
 * next, and shutdown adds a private end marker. A consumer that takes the marker puts it back
 * before returning null, so any number of consumers can share the feed and each of them reaches
 * the end. With a FIFO queue, items added before shutdown are still delivered ahead of the marker.
 */
package com.jaldelia.common.feed;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HandlerQueueFeed<T> extends Feed<T> implements Handler<T> {
    @NotNull
    private final BlockingQueue q;
    // end-of-feed marker; put back after being taken so every consumer sees it
    private final Object DONE = new Object();

    public HandlerQueueFeed(@NotNull BlockingQueue q) {
        this.q = q;
    }

    public HandlerQueueFeed(int capacity) {
        this(new ArrayBlockingQueue(capacity));
    }

    @Override
    public void handle(@NotNull T t) {
        try {
            q.put(t);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public void shutdown() {
        try {
            // put blocks while a bounded queue is full, so shutdown waits for room like any item.
            q.put(DONE);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    @Nullable
    @Override
    public T next() {
        Object element;
        while (true) {
            try {
                // Interrupts are swallowed and the take is retried, so next returns only once an
                // item or the marker arrives; interrupting a consumer does not stop it.
                element = q.take();
                break;
            } catch (InterruptedException e) {
                // ignore
            }
        }
        if (element == DONE) {
            returnDoneToQ();
            return null;
        }
        // Unchecked cast: the raw queue holds any object, so the element type is only as correct
        // as what callers passed to handle.
        return (T) element;
    }

    private void returnDoneToQ() {
        while (true) {
            try {
                q.put(DONE);
                return;
            } catch (InterruptedException e) {
                // ignore
            }
        }
    }

    public int queueSize() {
        return q.size();
    }

    public int remainingCapacity() {
        return q.remainingCapacity();
    }
}
