/*
 * Drains a feed into a handler on a separate thread. startNewThread wraps both in a runner, starts
 * it and returns the thread so callers can join it. each closes the handler if it is Closeable.
 */
package com.jaldelia.common.feed;

import org.jetbrains.annotations.NotNull;

class FeedRunner<T> implements Runnable {

    private final Feed<T> feed;
    private final Handler<T> handler;

    FeedRunner(Feed<T> feed, Handler<T> handler) {

        this.feed = feed;
        this.handler = handler;
    }

    @Override
    public void run() {
        feed.each(handler);
    }

    @NotNull
    static <T> Thread startNewThread(Feed<T> feed, Handler<T> handler) {
        Thread thread = new Thread(new FeedRunner<T>(feed, handler));
        thread.start();
        return thread;
    }
}
