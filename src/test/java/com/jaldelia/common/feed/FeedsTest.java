/*
 * Covers the Feeds factories and the Feed operations on them. Line feeds are checked with grep,
 * uniqueCount, single, matcher and split, and number feeds with summaries. Directory feeds, a DOM
 * node feed and concurrent delivery through HandlerQueue and queueFeed are also checked. Results
 * from threads are sorted before comparison, because their order varies. Collector gathers handled
 * items in a synchronized list, since several handler threads may add to it.
 */
package com.jaldelia.common.feed;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.regex.Matcher;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class FeedsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void linesGrepUniqueCountAndSummarize() {
        // The pattern may match anywhere in a line: apple contains both "pp" and "ap", grape
        // contains "ap", and banana contains neither.
        assertEquals(List.of("apple", "grape"), Feeds.ofLines("apple\nbanana\ngrape\n").grep("p{2}|ap").asList());
        // A true second argument keeps the lines that do not match.
        assertEquals(List.of("banana"), Feeds.ofLines("apple\nbanana").grep("^a", true).asList());
        // Only adjacent equal lines are counted together, so the last "a" starts a new count of 1
        // instead of joining the first two.
        assertEquals(List.of(new Feed.Count<>(2, "a"), new Feed.Count<>(1, "b"), new Feed.Count<>(1, "a")),
                Feeds.ofLines("a\na\nb\na").uniqueCount().asList());
        // Mixed Integer and Double values add to 1 + 2.5 + 2.5 = 6.0.
        assertEquals(6.0, Feeds.of(new Number[]{1, 2.5, 2.5}).summarize(Summaries.SUM), 0);
        DoubleStats stats = Feeds.<Number>of(List.of(4, 1, 7)).summarize(Summaries.DOUBLE_STATS);
        // (4 + 1 + 7) / 3 = 4.
        assertEquals(4.0, stats.getMean(), 0);
        assertEquals(7.0, stats.getMax(), 0);
    }

    @Test
    public void singleWantsExactlyOne() {
        assertEquals("x", Feeds.ofLines("x").single("line"));
        // An empty text and a two-line text both fail, and the message says which way.
        for (String text : new String[]{"", "x\ny"}) {
            try {
                Feeds.ofLines(text).single("line");
                fail(text);
            } catch (IllegalArgumentException e) {
                assertEquals("There should be one line, but there " + (text.isEmpty() ? "weren't any" : "were more than one"),
                        e.getMessage());
            }
        }
    }

    @Test
    public void dirRecursesAndSplitGroups() throws Exception {
        File root = tmp.getRoot();
        new File(root, "sub").mkdir();
        Files.writeString(new File(root, "a.txt").toPath(), "1\n2\n");
        Files.writeString(new File(root, "sub/b.java").toPath(), "1\n");
        List<String> names = new ArrayList<>();
        // The recursive listing yields the nested file. The names are sorted because directory
        // order is not fixed.
        for (File f : Feeds.ofDir(root, true)) names.add(f.getName());
        Collections.sort(names);
        assertEquals(List.of("a.txt", "b.java"), names);
        // The non-recursive listing includes the sub folder itself, and exactly one entry matches
        // sub$.
        assertEquals(1, Feeds.ofDir(root, false).grep("sub$").size());
        // "1\n2\n" counts as 2 lines, returned as a Long.
        assertEquals(2L, (long) Feeds.FILE_LINE_COUNT.y(new File(root, "a.txt")));

        // Each new key from String::length gets a fresh Collector from the factory: ab and de go
        // to key 2, and c goes to key 1, in input order.
        Map<Integer, Collector> byLength = Feeds.ofLines("ab\nc\nde\n").split(String::length, n -> new Collector());
        assertEquals(List.of("ab", "de"), byLength.get(2).items);
        assertEquals(List.of("c"), byLength.get(1).items);
    }

    @Test
    public void matcherKeepsWholeMatches() {
        List<String> keys = new ArrayList<>();
        // Only matching lines come through, so noise is skipped, and each Matcher still holds its
        // groups.
        for (Matcher m : Feeds.ofLines("a=1\nnoise\nb=2").matcher("(\\w)=(\\d)")) keys.add(m.group(1) + m.group(2));
        assertEquals(List.of("a1", "b2"), keys);
    }

    @Test
    public void nodeListFeedSelectsTagsAtAnyDepth() throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream("<r><i>x</i><g><i>y</i></g></r>".getBytes()));
        // select finds i elements at any depth, including the one inside g.
        assertEquals(List.of("x", "y"), Feeds.of(doc).select("i").text().asList());
    }

    @Test
    public void handlerQueueAndQueueFeedDeliverEachItemOnce() throws Exception {
        Collector first = new Collector(), second = new Collector();
        // Each of the 100 items must reach exactly one of the two handlers. The collectors are
        // read right after shutdown(true), so that call has to wait until every item is handled.
        HandlerQueue<Integer> queue = new HandlerQueue<>(3, first, second);
        for (int i = 0; i < 100; i++) queue.handle(i);
        queue.shutdown(true);
        List<Integer> all = new ArrayList<>(first.items);
        all.addAll(second.items);
        Collections.sort(all);
        assertEquals(100, all.size());
        for (int i = 0; i < 100; i++) assertEquals(i, (int) all.get(i));

        // Both line feeds are merged through one queue. Their relative order is not fixed, hence
        // the sort.
        List<String> merged = Feeds.queueFeed(new ArrayBlockingQueue(2), Feeds.ofLines("a\nb\nc"), Feeds.ofLines("d\ne"))
                .asList();
        Collections.sort(merged);
        assertEquals(List.of("a", "b", "c", "d", "e"), merged);
    }

    private static class Collector<T> implements Handler<T> {
        final List<T> items = Collections.synchronizedList(new ArrayList<>());

        @Override
        public void handle(T t) {
            items.add(t);
        }
    }
}
