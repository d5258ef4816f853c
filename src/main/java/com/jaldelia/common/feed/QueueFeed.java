/*
 * Merges several feeds into one through a shared HandlerQueueFeed. Runner, run on its own thread,
 * starts one pushing thread per source feed, joins them all and only then calls shutdown, so next
 * returns null only once all sources are done. Items come out in the order the source threads
 * queue them.
 */
package com.jaldelia.common.feed;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class QueueFeed<T> extends Feed<T> {

    private final HandlerQueueFeed<T> hqf;

    QueueFeed(@NotNull BlockingQueue blockingQueue) {
        hqf = new HandlerQueueFeed<>(blockingQueue);
    }

    class Runner implements Runnable {
        private final Feed<T>[] sourceFeeds;

        public Runner(Feed<T>[] sourceFeeds) {
            this.sourceFeeds = sourceFeeds;
        }

        @Override
        public void run() {
            ArrayList<Thread> threads = new ArrayList<>();
            for (Feed<T> feed : sourceFeeds) {
                threads.add(feed.pushInNewThread(hqf));
            }
            for (Thread thread : threads) {
                try {
                    thread.join();
                } catch (InterruptedException ignored) { }
            }
            hqf.shutdown();
        }
    }

    @Nullable
    @Override
    public T next() {
        return hqf.next();
    }
}
