/*
 * Hands items to a bounded queue that several handler threads consume, so callers of handle
 * continue while the work runs in the background. The constructor attaches each handler to the
 * shared HandlerQueueFeed through pushInNewThread and keeps the returned thread; shutdown ends the
 * feed and can optionally join those threads.
 */
package com.jaldelia.common.feed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

import org.jetbrains.annotations.NotNull;

public class HandlerQueue<T> implements Handler<T> {
    @NotNull
    private final HandlerQueueFeed<T> qf;
    private final List<Thread> threads = new ArrayList<>();

    @SafeVarargs
    public HandlerQueue(int capacity, @NotNull Handler<T>... handlers) {
        // ArrayBlockingQueue rejects a capacity below 1 with IllegalArgumentException.
        qf = new HandlerQueueFeed<>(new ArrayBlockingQueue(capacity));
        for (Handler<T> handler : handlers) {
            Thread thread = qf.pushInNewThread(handler);
            threads.add(thread);
        }
    }

    @Override
    public void handle(@NotNull T t) {
        // Blocks while the queue is full, which holds producers back to the handlers' pace.
        qf.handle(t);
    }

    public int queueSize() {
        return qf.queueSize();
    }

    public int remainingCapacity() {
        return qf.remainingCapacity();
    }

    public void shutdown(boolean wait) {
        qf.shutdown();
        if (wait) {
            try {
                for (Thread thread : threads) {
                    thread.join();
                }
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
