package com.jaldelia.common.feed;

import com.jaldelia.common.misc.Require;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Possibly infinite stream of data. Returns null at the end of the stream.
 */
public abstract class Feed<T> implements Iterable<T> {

    /** Get next item on this feed */
    @Nullable
    public abstract T next();

    // ---------- Higher order feed methods
    @NotNull
    public Feed<T> filter(Predicate<? super T> predicate) {
        return new FilteredFeed<T>(this, predicate);
    }

    @NotNull
    public <To> Feed<To> map(NullableMapper<? super T, ? extends To> mapper) {
        return new MappedFeed<T, To>(this, mapper);
    }

    /** <b>Always require a typecheck that a given instance belongs to the mapped domain</b> */
    @NotNull
    public <To> Feed<To> cast() {
        return new MappedFeed<T, To>(this, new Cast<T, To>());
    }

    /**
     * Erased generic cast with nothing checked here. A wrong type only fails where the caller uses
     * the element.
     */
    private static class Cast<From, To> implements Mapper<From, To> {

        @SuppressWarnings("unchecked")
        @Override
        @NotNull
        public To y(@NotNull From x) {
            return (To) x;
        }
    }

    // ---------- Methods to consume the stream of items
    /**
     * Returns the position (index) of the item. -1 if not found.
     *
     * @param target item to look for
     * @return position of the item. -1 if not found.
     */
    public int find(@NotNull T target) {
        // Consumes items up to and including the match. On -1 the feed is drained, or more than
        // Integer.MAX_VALUE items were read.
        T item;
        for (int i = 0; null != (item = next()) && (i >= 0); i++) { // Check positive in case too big wraps around to negative values
            if (target.equals(item))
                return i;
        }
        return -1;
    }

    /**
     * Skips n items from this feed. Returns this feed. Note that this feed alters the feed's
     * internal state to have passed nItems
     *
     * @param nItems number of items to skip, 0 for no skipping
     * @return this (but inner state altered)
     */
    @NotNull
    public Feed<T> skip(int nItems) {
        Require.geq(nItems, 0);
        // Items are read and discarded one at a time, so skipping n costs n reads.
        while (nItems-- > 0)
            next();
        return this;
    }

    /**
     * Drains the feed and leaves it exhausted. asSet also drops duplicates by equals.
     */
    private void store(@NotNull Collection<T> result) {
        T t;
        while (null != (t = next()))
            result.add(t);
    }

    @NotNull
    public Set<T> asSet() {
        Set<T> result = new HashSet<T>();
        store(result);
        return result;
    }

    @NotNull
    public List<T> asList() {
        List<T> list = new ArrayList<T>();
        store(list);
        return list;
    }

    /**
     * An empty feed gives "". Separators go only between items, so a, b, c joined with "," gives
     * "a,b,c".
     */
    @NotNull
    public String join(String separator) {
        T item = next();

        if (item == null)
            return "";

        StringBuilder out = new StringBuilder();
        out.append(item);
        while (null != (item = next())) {
            out.append(separator).append(item);
        }
        return out.toString();
    }

    /**
     * Iterates through each element in the feed, handling it through the given handler. If the
     * handler is also a Closeable, the close method is called at the end.
     */
    public void each(@NotNull Handler<? super T> handler) {
        T item;
        while (null != (item = next()))
            handler.handle(item);
        // close runs only after the feed is drained normally; an exception from handle skips it.
        // An IOException from close is rethrown unchecked.
        if (handler instanceof Closeable) {
            try {
                ((Closeable) handler).close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @NotNull
    public <To> Feed<To> transform(@NotNull Transformer<T, To> combiner) {
        return new TransformerFeed<>(combiner, this);
    }

    @NotNull
    public Feed<T> matches(String regex) {
        return filter(Filters.matcher(regex));
    }

    @NotNull
    public Feed<T> grep(String regex) {
        return grep(regex, false);
    }

    @NotNull
    public Feed<T> grep(String regex, boolean invert) {
        return filter(Filters.grep(regex, invert));
    }

    @NotNull
    public Feed<Matcher> matcher(String regex) {
        Pattern pattern = Pattern.compile(regex);
        return transform(new StringMatcherTransformer<T>(pattern));
    }

    @NotNull
    public <To extends T> Feed<To> instances(@NotNull final Class<To> clazz) {
        Transformer<T, To> combiner = new Transformer<T, To>() {
            @SuppressWarnings("unchecked")
            @Override
            public To next(@NotNull Feed<? extends T> feed) {
                T next;
                while (null != (next = feed.next())) {
                    // Tests the runtime class, so subclasses of clazz pass too.
                    if (clazz.isAssignableFrom(next.getClass()))
                        return (To) next;
                }
                return null;
            }
        };
        return new TransformerFeed<>(combiner, this);
    }

    /**
     * Counts by draining, which leaves the feed exhausted.
     */
    public long size() {
        long size = 0;
        while (next() != null)
            size++;
        return size;
    }

    @NotNull
    public <To> To summarize(@NotNull Summary<T, To> summary) {
        return summary.y(this);
    }

    @NotNull
    public <To> To summarize(@NotNull SummaryMethod<T, To> summaryMethod) {
        return summarize(summaryMethod.create());
    }

    @NotNull
    public T[] asArray(@NotNull T[] array) {
        return asList().toArray(array);
    }

    @NotNull
    public Feed<T> unique() {
        return filter(new UniqueFilter<T>());
    }

    /**
     * For each item, add an integer indicating the number of consecutive occurrences of the same
     * item.
     * <p/>
     * <b>Consecutive</b> is critical here. If you want to group all identical items, sort them
     * first. And if you don't want the counts, consider using {@link #unique()}.
     *
     * @return a feed prefixed by counts
     */
    public Feed<Count<T>> uniqueCount() {
        return transform(new UniqueCountTransformer<T>());
    }

    /**
     * Emits one Count per run of equal neighbours, so a,a,b,a gives (2,a),(1,b),(1,a). Because
     * null marks the end, last is null only before the first item.
     */
    private class UniqueCountTransformer<T> implements Transformer<T, Count<T>> {

        private T last = null;
        private long n = 0;
        private boolean done = false;

        @Override
        @Nullable
        public Count<T> next(@NotNull Feed<? extends T> feed) {
            while (!done) {
                T next = feed.next();

                if (last == null) {     // Initial condition
                    if (next == null) { // the feed is empty
                        done = true;
                    } else {            // the feed has at least one entry, which is currently `last`
                        last = next;
                        n = 1;
                    }
                } else { // last.nonNull
                    // When next is null, equals is false, so the final run is still emitted before
                    // done is set.
                    if (last.equals(next)) {
                        n++;
                    } else {    // last != next
                        // there is a boundary, return (n, last) and renew the state with the next element
                        Count<T> result = new Count<T>(n, last);
                        last = next;
                        n = 1;

                        // we may have reached the end of the feed, so we better set the status accordingly
                        if (next == null)
                            done = true;
                        return result;
                    }
                }
            }
            return null;
        }
    }

    public static class Count<U> {
        final long count;
        @NotNull
        final U element;

        public Count(long count, @NotNull U element) {
            this.count = count;
            this.element = element;
        }

        @Override
        public String toString() {
            return String.format("(%4d) ", count) + element;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Count<?> count1 = (Count<?>) o;

            if (count != count1.count) return false;
            if (!element.equals(count1.element)) return false;

            return true;
        }

        @Override
        public int hashCode() {
            // Folds the long count into an int the same way Long.hashCode does.
            int result = (int) (count ^ (count >>> 32));
            result = 31 * result + element.hashCode();
            return result;
        }
    }

    /**
     * Returns the only item in this feed. Throws an exception
     *
     * @param itemName more specific name of the item for a more specific exceptions
     * @return an item of this feed
     */
    @NotNull
    public T single(String itemName) {
        // Reads at most two items and consumes them either way.
        T t = next();

        if (t == null)
            throw new IllegalArgumentException("There should be one " + itemName + ", but there weren't any");
        if (next() != null)
            throw new IllegalArgumentException("There should be one " + itemName + ", but there were more than one");
        return t;
    }

    /**
     * A handler is chosen for every item separately. Handlers are neither cached nor closed here.
     */
    public <S extends Handler<T>> void split(@NotNull Mapper<T, S> splitter) {
        while (true) {
            T e = next();
            if (e == null)
                return;
            Handler<T> handler = splitter.y(e);
            handler.handle(e);
        }
    }

    @NotNull
    public <Key, S extends Handler<T>> Map<Key, S> split(@NotNull Mapper<T, Key> keyer, @NotNull Mapper<Key, S> factory) {

        // One handler per distinct key, created on that key's first occurrence. Keys need
        // consistent equals and hashCode.
        Map<Key, S> handlers = new HashMap<Key, S>();

        while (true) {
            T e = next();
            if (e == null)
                return handlers;
            Key key = keyer.y(e);
            S handler = handlers.get(key);

            if (handler == null) {
                handler = factory.y(key);
                handlers.put(key, handler);
            }

            handler.handle(e);
        }
    }

    @NotNull
    public Thread pushInNewThread(Handler<T> handler) {
        return FeedRunner.startNewThread(this, handler);
    }

    /**
     * Drops any item equal to the one just before it; only neighbours are compared. The first item
     * is kept because comparing with null fails.
     */
    private static class UniqueFilter<T> implements Predicate<T> {

        @Nullable
        private T last = null;

        @Override
        public boolean y(@NotNull T t) {
            boolean matches = t.equals(last);
            last = t;
            return !matches;
        }
    }

    private static class StringMatcherTransformer<T> implements Transformer<T, Matcher> {

        private final Pattern pattern;

        public StringMatcherTransformer(Pattern pattern) {
            this.pattern = pattern;
        }

        @Override
        @Nullable
        public Matcher next(@NotNull Feed<? extends T> feed) {
            while (true) {
                T s = feed.next();

                if (s == null)
                    return null;

                // Matching uses toString and requires the whole string to match. Items that fail
                // are skipped.
                Matcher matcher = pattern.matcher(s.toString());

                if (matcher.matches())
                    return matcher;
            }
        }
    }

    @Override
    @NotNull
    public Iterator<T> iterator() {
        return new MyIterator<T>(this);
    }

    private static class MyIterator<T> implements Iterator<T> {

        @NotNull
        private final Feed<T> feed;

        @Nullable
        private T next;

        /**
         * Reads one item ahead at construction, so creating an iterator already consumes from the
         * feed. Every iterator shares this feed's position.
         */
        MyIterator(@NotNull Feed<T> feed) {
            this.feed = feed;
            next = feed.next();
        }

        @Override
        public boolean hasNext() {
            return next != null;
        }

        @Override
        @Nullable
        public T next() {
            if (!hasNext())
                throw new NoSuchElementException();

            T result = next;
            next = feed.next();
            return result;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("can't remove from a feed");
        }
    }
}
