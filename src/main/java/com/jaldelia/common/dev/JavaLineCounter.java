/*
 * Asks the user to pick a directory, then shows a table of the files under it whose names end in
 * .java, each with its line count.
 */
package com.jaldelia.common.dev;

import com.jaldelia.common.data.feed.DataFeed;
import com.jaldelia.common.data.feed.DataFeeds;
import com.jaldelia.common.feed.Feed;
import com.jaldelia.common.feed.Feeds;
import com.jaldelia.common.feed.Handler;
import com.jaldelia.common.jsb.JsbFileChooser;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public class JavaLineCounter {

    public static void main(String[] args) {
        JsbFileChooser chooser = new JsbFileChooser(null, JavaLineCounter.class);
        Handler<File> handler = new Handler<File>() {

            @Override
            public void handle(@NotNull File dir) {
                // The regex keeps entries whose text ends in ".java"; the brackets make the dot
                // literal.
                Feed<File> javaFiles = Feeds.ofDir(dir, true).grep("[.]java$");
                DataFeed feed = DataFeeds.ofColumn("File", File.class, javaFiles)
                    .addMappedColumn("lines", Long.class, Feeds.FILE_LINE_COUNT, 0);
                feed.asTable().showTable("Java Line Counts");
            }
        };
        chooser.chooseFile(handler, 1);
    }
}
