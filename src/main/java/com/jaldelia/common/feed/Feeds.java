/*
 * Static factories that turn iterables, enumerations, arrays, iterators, directory listings, text
 * sources, DOM nodes and blocking queues into Feed instances. Collections, arrays and iterators
 * become IteratorFeed, every text source becomes a line-by-line WrappedReader, and DOM input
 * becomes NodeListFeed. The queue factory starts a background thread that drains several source
 * feeds into one shared queue, so its result can be read while the sources are still producing.
 * Two Mapper constants give per-file metrics.
 */
package com.jaldelia.common.feed;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;

import org.jetbrains.annotations.NotNull;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class Feeds {

    /**
     * Opens the file as a line feed and returns its size, so the whole file is read on each call;
     * a missing file fails in the WrappedReader constructor with a RuntimeException.
     */
    public static final Mapper<File, Long> FILE_LINE_COUNT = new Mapper<File, Long>() {
        @NotNull
        @Override
        public Long y(@NotNull File x) {
            return Feeds.ofLines(x).size();
        }
    };

    /**
     * File.length() returns 0 for a missing file or one whose length cannot be read, so such files
     * are not reported as errors.
     */
    public static final Mapper<File, Long> FILE_SIZE = new Mapper<File, Long>() {
        @NotNull
        @Override
        public Long y(@NotNull File x) {
            return x.length();
        }
    };

    @NotNull
    public static <T> Feed<T> of(@NotNull Iterable<T> data) {
        return new IteratorFeed<T>(data.iterator());
    }

    @NotNull
    public static <T> Feed<T> of(@NotNull Enumeration<T> data) {
        return new EnumerationFeed<>(data);
    }

    @NotNull
    public static <T> Feed<T> of(T[] data) {
        return of(Arrays.asList(data));
    }

    @NotNull
    public static <T> Feed<T> of(Iterator<T> iterator) {
        return new IteratorFeed<>(iterator);
    }

    @NotNull
    public static Feed<File> ofDir(@NotNull File dir) {
        File[] files = dir.listFiles();
        // listFiles returns null when dir is not a directory or cannot be read; that case yields
        // an empty feed instead of an exception.
        if (files == null) {
            files = new File[0];
        }
        return of(files);
    }

    @NotNull
    public static Feed<String> ofLines(@NotNull File file) {
        return new WrappedReader(file);
    }

    @NotNull
    public static Feed<String> ofLines(@NotNull Path path) {
        return new WrappedReader(path);
    }

    @NotNull
    public static Feed<String> ofLines(@NotNull Path path, Charset charset) {
        return new WrappedReader(path, charset);
    }

    @NotNull
    public static Feed<String> ofLines(@NotNull Class<?> clazz, String name) {
        return new WrappedReader(resourceReader(clazz, name));
    }

    /**
     * The argument is the text itself, not a file name: "a\nb" gives the two lines "a" and "b".
     */
    @NotNull
    public static Feed<String> ofLines(@NotNull String lines) {
        return new WrappedReader(lines);
    }

    public static Feed<String> ofLines(@NotNull Reader in) {
        return new WrappedReader(in);
    }

    public static Feed<String> ofLines(@NotNull InputStream in) {
        return new WrappedReader(in);
    }

    public static Feed<String> ofLines(@NotNull InputStream in,
                                       @NotNull Charset cs) {
        return new WrappedReader(new InputStreamReader(in, cs));
    }

    @NotNull
    private static BufferedReader resourceReader(@NotNull Class<?> clazz, String name) {
        InputStream stream = clazz.getResourceAsStream(name);
        // A missing resource fails here, when the feed is created, not on the first read; the
        // stream is decoded with the platform default charset.
        if (stream == null) throw new RuntimeException("missing resource '" + name + "' for class " + clazz);
        return new BufferedReader(new InputStreamReader(stream));
    }

    /**
     * Collects the whole listing into a list before returning. With recursive true only
     * non-directory entries appear and subdirectories are descended into; with false the direct
     * entries, directories included, are returned.
     */
    @NotNull
    public static Feed<File> ofDir(@NotNull File dir, boolean recursive) {
        List<File> files = new ArrayList<>();
        add(dir, files, recursive);
        return of(files);
    }

    @NotNull
    public static Feed<File> ofDir(String dir, boolean recursive) {
        return ofDir(new File(dir), recursive);
    }

    private static void add(@NotNull File dir, @NotNull List<File> out, boolean recursive) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (recursive && file.isDirectory()) {
                add(file, out, recursive);
            } else {
                out.add(file);
            }
        }
    }

    /**
     * Returns at once: a coordinating thread starts one pushing thread per source feed, waits for
     * them and then ends the queue, so the returned feed interleaves the sources' items and
     * returns null only after every source is exhausted.
     */
    @SafeVarargs
    @NotNull
    public static <T> Feed<T> queueFeed(@NotNull BlockingQueue blockingQueue,
                                        @NotNull Feed<T>... sourceFeeds)
    {
        QueueFeed<T> qf = new QueueFeed<>(blockingQueue);
        QueueFeed.Runner runner = qf.new Runner(sourceFeeds);
        new Thread(runner).start();
        return qf;
    }

    public static NodeListFeed of(NodeList nodeList) {
        return new NodeListFeed(nodeList);
    }

    /**
     * Only the document's direct children are fed; select reaches nested elements.
     */
    public static NodeListFeed of(Document document) {
        return new NodeListFeed(document.getChildNodes());
    }
}
