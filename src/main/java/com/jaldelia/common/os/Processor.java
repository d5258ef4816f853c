package com.jaldelia.common.os;

import com.jaldelia.common.feed.Feed;
import com.jaldelia.common.feed.Feeds;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Runs an external command. Its standard error is merged into its standard output.
 */
public class Processor {
    @NotNull
    private final Process process;

    /**
     * Starts the command at once; the first element is the program, the rest its arguments.
     */
    public Processor(@NotNull String... command) throws IOException {
        process = new ProcessBuilder(command).redirectErrorStream(true).start();
    }

    /**
     * The command's output lines; null once the process has closed its output.
     */
    @NotNull
    public Feed<String> outFeed() {
        return Feeds.ofLines(process.getInputStream());
    }
}
