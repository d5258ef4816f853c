/*
 * Immutable pair of a start position and a length along one axis, compared by value.
 */
package com.jaldelia.common.jsb;

import org.jetbrains.annotations.NotNull;

final class Extent {
    final int start;
    final int extent;

    public Extent(int start, int extent) {
        this.start = start;
        this.extent = extent;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Extent) {
            Extent e = (Extent) o;
            return this.start == e.start && this.extent == e.extent;
        }
        return false;
    }

    @Override
    @NotNull
    public String toString() {
        // For example, start 10 and extent 25 print as "[10:25]".
        return "[" + start + ":" + extent + "]";
    }
}
