/*
 * Lays out a container's children in a grid of nColumns columns, filled left to right and then top
 * to bottom in child order. Placer gives each child a row and a column. constructInputs folds
 * every child's minimum, preferred and maximum sizes into per-row and per-column maxima and pairs
 * them with the insets and spacing. The row and column GridSizers turn those inputs into totals
 * for the size queries, or into cell extents for layoutContainer, which fits each child into its
 * cell. Nothing is cached: each call rebuilds the inputs from the parent's current children.
 */
package com.jaldelia.common.jsb;

import com.jaldelia.common.feed.Feed;

import gnu.trove.list.array.TIntArrayList;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;

import org.jetbrains.annotations.NotNull;

public class JsbGridLayout implements LayoutManager2
{
    @NotNull
    private final GridSizer rowSizer;

    @NotNull
    private final GridSizer colSizer;
    private final int nColumns;
    private int spacingX;
    private int spacingY;
    private int debugLevel;

    /**
     * Both axes use ResizeGridSizer.FIXED, so every size query reports the preferred total and no
     * cell grows or shrinks with the container.
     */
    public JsbGridLayout(int nColumns)
    {
        this.nColumns = nColumns;
        rowSizer = ResizeGridSizer.FIXED;
        colSizer = ResizeGridSizer.FIXED;
    }

    /**
     * resizeRow and resizeCol name the single row and column that absorb space beyond the
     * preferred total; a negative index makes that axis fixed.
     */
    public JsbGridLayout(int nColumns, int resizeRow, int resizeCol) {
        this.nColumns = nColumns;
        rowSizer = new ResizeGridSizer(resizeRow);
        colSizer = new ResizeGridSizer(resizeCol);
    }

    /**
     * A child whose maximum is at least the cell size fills the cell; otherwise it takes its
     * maximum and alignment splits the spare space, e.g. cellStart 10, cellExtent 100, maxExtent
     * 40 and alignment 0.5 give extra 60, leftExtra 30 and Extent(40, 40).
     */
    @NotNull
    static Extent calcExtent(int cellStart, int cellExtent, int maxExtent, float alignment)
    {
        if (maxExtent >= cellExtent)
            return new Extent(cellStart, cellExtent);

        int extra = cellExtent - maxExtent;
        int leftExtra = (int) (extra * alignment);
        return new Extent(cellStart + leftExtra, maxExtent);
    }

    /** @return a row-based and col-based [GridSizerInputs]; sizers should respect insets */
    @NotNull
    private GridSizerInputsPair calcInputs(@NotNull Container parent)
    {
        Feed<ComponentCoordinates> feed = getComponentCoordinates(parent);
        return constructInputs(feed, parent.getInsets(), spacingX, spacingY);
    }

    /**
     * Each call makes a new Placer whose row and column counters start at zero, so repeated passes
     * assign the same coordinates.
     */
    @NotNull
    Feed<ComponentCoordinates> getComponentCoordinates(@NotNull Container parent) {
        return Placer.create(nColumns, parent.getComponents());
    }

    @Override @NotNull
    public Dimension minimumLayoutSize(@NotNull Container parent)
    {
        return getLayoutSize(parent, SizeType.MIN);
    }

    @Override @NotNull
    public Dimension preferredLayoutSize(@NotNull Container parent)
    {
        return getLayoutSize(parent, SizeType.PREF);
    }

    @Override @NotNull
    public Dimension maximumLayoutSize(@NotNull Container parent)
    {
        return getLayoutSize(parent, SizeType.MAX);
    }

    @NotNull
    private Dimension getLayoutSize(@NotNull Container parent, @NotNull SizeType sizeType) {
        GridSizerInputsPair inputs = calcInputs(parent);
        int width = colSizer.getSize(inputs.cols, sizeType);
        int height = rowSizer.getSize(inputs.rows, sizeType);
        return new Dimension(width, height);
    }

    @Override
    public void layoutContainer(@NotNull Container parent)
    {
        GridSizerInputsPair inputs = calcInputs(parent);
        Rectangle bounds = parent.getBounds();
        Extent[] xs = colSizer.getLayoutExtents(inputs.cols, bounds.width);
        Extent[] ys = rowSizer.getLayoutExtents(inputs.rows, bounds.height);

        // A second feed is built because constructInputs reads the first with next() until it
        // returns null; it yields the same coordinates that sized xs and ys.
        Feed<ComponentCoordinates> feed = getComponentCoordinates(parent);
        for (ComponentCoordinates cc : feed) {
            Extent cellX = xs[cc.col];
            Extent cellY = ys[cc.row];

            Dimension max = cc.component.getMaximumSize();
            Extent x = calcExtent(cellX.start, cellX.extent, max.width, cc.component.getAlignmentX());
            Extent y = calcExtent(cellY.start, cellY.extent, max.height, cc.component.getAlignmentY());

            cc.component.setBounds(x.start, y.start, x.extent, y.extent);
        }
    }

    /**
     * spacingX goes between columns and spacingY between rows; the values are read on the next
     * size query or layout.
     */
    @NotNull JsbGridLayout spacing(int spacingX, int spacingY) {
        this.spacingX = spacingX;
        this.spacingY = spacingY;
        return this;
    }

    @NotNull
    public JsbGridLayout spacing(int spacing) {
        return spacing(spacing, spacing);
    }

    /**
     * The layout keeps no per-component state and reads the children from the parent each time, so
     * registration, removal and invalidation need no work.
     */
    @Override public float getLayoutAlignmentX(Container target) { return 0; }
    @Override public float getLayoutAlignmentY(Container target) { return 0; }
    @Override public void addLayoutComponent(Component comp, Object constraints) { }
    @Override public void invalidateLayout(Container target) { }
    @Override public void addLayoutComponent(String name, Component comp) { }
    @Override public void removeLayoutComponent(Component comp) { }

    @NotNull
    JsbGridLayout debug(int debugLevel) {
        this.debugLevel = debugLevel;
        return this;
    }

    public boolean isResizable() {
        return rowSizer.isResizable() || colSizer.isResizable();
    }

    // ------------------------------------------------------------------
    // static construction data
    // ------------------------------------------------------------------

    private static class Store
    {
        /**
         * Per-index maxima of the minimum, preferred and maximum sizes of the children that share
         * a row or a column.
         */
        private final TIntArrayList min = new TIntArrayList();
        private final TIntArrayList pref = new TIntArrayList();
        private final TIntArrayList max = new TIntArrayList();

        public void update(int index, int minSize, int prefSize, int maxSize) {
            update(index, min, minSize);
            update(index, pref, prefSize);
            update(index, max, maxSize);
        }

        private void update(int index, @NotNull TIntArrayList sizes, int size) {
            // First value at this index: fill pads any skipped slots with 0 up to index, then add
            // puts size at index, e.g. size 2 and index 4 give [a, b, 0, 0, size].
            if (sizes.size() <= index) {
                sizes.fill(sizes.size(), index, 0);
                sizes.add(size);
            } else {
                // An existing entry only grows, so each slot ends as the largest hint among the
                // children at that index.
                int old = sizes.get(index);
                if (size > old) {
                    sizes.set(index, size);
                }
            }
        }

        @NotNull
        GridSizerInputs toInputs(int leftInset, int rightInset, int spacing) {
            // The array lengths equal the highest row or column index seen plus one, or zero when
            // there are no children.
            return new GridSizerInputs(
                leftInset, rightInset, spacing,
                min.toArray(), pref.toArray(), max.toArray()
            );
        }
    }

    /** @return a row-based and col-based [GridSizerInputs]; sizers should respect insets */
    @NotNull
    public GridSizerInputsPair constructInputs(@NotNull Feed<ComponentCoordinates> feed, @NotNull Insets insets, int spacingX, int spacingY)
    {
        Store rowStore = new Store();
        Store colStore = new Store();

        for (;;) {
            ComponentCoordinates cc = feed.next();
            if (cc == null)
                break;

            Component c = cc.component;
            Dimension min = c.getMinimumSize();
            Dimension max = c.getMaximumSize();
            Dimension pref = c.getPreferredSize();

            rowStore.update(cc.row, min.height, pref.height, max.height);
            colStore.update(cc.col, min.width, pref.width, max.width);
        }

        GridSizerInputs rows = rowStore.toInputs(insets.top, insets.bottom, spacingY);
        GridSizerInputs cols = colStore.toInputs(insets.left, insets.right, spacingX);

        return new GridSizerInputsPair(rows, cols);
    }
}
