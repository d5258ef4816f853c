/*
 * A line feed over a BufferedReader built from a reader, string, file, path or input stream. next
 * returns one line at a time without its terminator and closes the reader itself when input ends,
 * after which it keeps returning null. I/O failures when opening or reading are rethrown as
 * RuntimeException.
 */
package com.jaldelia.common.feed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class WrappedReader extends Feed<String> {

    @NotNull
    private final BufferedReader reader;
    private boolean isClosed = false;

    public WrappedReader(@NotNull Reader reader) {
        this.reader = new BufferedReader(reader);
    }

    public WrappedReader(@NotNull String text) {
        this(new StringReader(text));
    }

    /**
     * FileReader decodes with the platform default charset; a missing file fails immediately here.
     */
    public WrappedReader(@NotNull File file) {
        try {
            this.reader = new BufferedReader(new FileReader(file));
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public WrappedReader(@NotNull Path path) {
        // Uses the platform default charset; the two-argument form reads other encodings.
        this(path, Charset.defaultCharset());
    }

    public WrappedReader(@NotNull Path path, Charset charset) {
        try {
            this.reader = Files.newBufferedReader(path, charset);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public WrappedReader(@NotNull InputStream stream) {
        this(new InputStreamReader(stream));
    }

    /**
     * Reads directly, ignoring isClosed, so a call after the feed closed throws a RuntimeException
     * wrapping the reader's IOException.
     */
    @Nullable
    public String readLine() {
        try {
            return reader.readLine();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Nullable
    @Override
    public String next() {
        if (isClosed) return null;
        String line = readLine();
        // Closing at end of input releases the source without a caller step; a feed never read to
        // its end stays open until close is called.
        if (line == null) close();
        return line;
    }

    public void close() {
        try {
            // The flag is set before closing, so even if close throws, later next calls return
            // null rather than reading a closed reader.
            isClosed = true;
            reader.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

}
