package com.jaldelia.common.misc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps a list of listeners. The list is copy-on-write, so it may be iterated while listeners are
 * added.
 */
public class ListenerManager<L> {
    @NotNull
    private final List<L> listeners = new CopyOnWriteArrayList<L>();

    public void addListener(@NotNull L listener) {
        listeners.add(listener);
    }

    @NotNull
    public List<L> getListeners() {
        return listeners;
    }
}
