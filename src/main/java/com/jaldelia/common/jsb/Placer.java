/*
 * Assigns grid coordinates to components in array order, filling nColumns columns in a row before
 * moving on to the next row.
 */
package com.jaldelia.common.jsb;

import com.jaldelia.common.feed.Feed;
import com.jaldelia.common.feed.Feeds;
import com.jaldelia.common.feed.Mapper;

import java.awt.Component;

import org.jetbrains.annotations.NotNull;

class Placer implements Mapper<Component, ComponentCoordinates>
{
    private final int nColumns;

    @NotNull
    static Feed<ComponentCoordinates> create(int nColumns, Component[] components) {
        return Feeds.of(components).map(new Placer(nColumns));
    }

    private Placer(int nColumns) {
        this.nColumns = nColumns;
    }

    private int row = 0;
    private int col = 0;

    /**
     * The counters persist across calls, so one Placer serves one pass; e.g. with nColumns 3 the
     * fifth component gets row 1, col 1.
     */
    @Override @NotNull
    public ComponentCoordinates y(@NotNull Component x) {
        ComponentCoordinates next = new ComponentCoordinates(x, row, col);
        ++col;
        if (col >= nColumns) {
            col = 0;
            ++row;
        }
        return next;
    }
}
