package com.jaldelia.common.jsb;

import com.jaldelia.common.feed.Feed;
import com.jaldelia.common.feed.Feeds;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

/**Grid is JPanel containing set of JComponents
<p/>
 It supports fluent building operations for horizontal/vertical alignment
 Warning: Grid's LayoutManager cannot be swapped once set!
 */
public class Grid<T extends Component> extends JPanel implements FluentJComponent<Grid<T>>
{

    protected final JsbGridLayout layout;

    /** Creates a Grid with specified column number
     *
     * @param nColumns number of columns
     * @param components buttons in the order they are planned to be placed
     */
    @SafeVarargs
    public Grid(int nColumns, @NotNull T... components)
    {
        this(new JsbGridLayout(nColumns), components);
    }

    private Grid(JsbGridLayout layout, @NotNull T[] components)
    {
        // JPanel's constructor calls setLayout while getLayout() is still null, so the override
        // lets this first call through.
        super(layout);
        // Kept so the fluent methods can reach JsbGridLayout's spacing and coordinates without
        // casting getLayout().
        this.layout = layout;
        // Components are added in the order given, which is the order the layout places them.
        for (T button : components)
            super.add(button);
        // Top-left alignment is the default; align(), alignX() and alignY() can change it.
        setAlignmentX(LEFT_ALIGNMENT);
        setAlignmentY(TOP_ALIGNMENT);
    }

    /** Creates a Grid with specified column number and resize information
     *
     * @param nColumns number of columns
     * @param components buttons in the order they are planned to be placed
     * @param resizeRow row to resize to fill the space, if any
     * @param resizeCol column to resize to fill the space, if any
     */
    @SafeVarargs
    public Grid(int nColumns, int resizeRow, int resizeCol, @NotNull T... components)
    {
        this(new JsbGridLayout(nColumns, resizeRow, resizeCol), components);
    }

    @NotNull
    public Feed<T> getComponentFeed()
    {
        // The cast assumes every child is a T; adding any other component type breaks callers of
        // this feed.
        Component[] components = getComponents();
        return Feeds.of(components).cast();
    }

    @NotNull
    @Override
    public Grid<T> align(float alignmentX, float alignmentY)
    {
        setAlignmentX(alignmentX);
        setAlignmentY(alignmentY);
        return this;
    }

    @NotNull
    @Override
    public Grid<T> alignX(float alignmentX)
    {
        setAlignmentX(alignmentX);
        return this;
    }

    @NotNull
    @Override
    public Grid<T> alignY(float alignmentY)
    {
        setAlignmentY(alignmentY);
        return this;
    }

    @NotNull
    @Override
    public Grid<T> minSize(int width, int height)
    {
        setMinimumSize(new Dimension(width, height));
        return this;
    }

    @NotNull
    @Override
    public Grid<T> prefSize(int width, int height)
    {
        setPreferredSize(new Dimension(width, height));
        return this;
    }

    @NotNull
    @Override
    public Grid<T> maxSize(int width, int height)
    {
        setMaximumSize(new Dimension(width, height));
        return this;
    }

    @NotNull
    public Grid<T> spacing(int spacingX, int spacingY)
    {
        layout.spacing(spacingX, spacingY);
        return this;
    }

    @NotNull
    public Grid<T> spacing(int spacing)
    {
        return spacing(spacing, spacing);
    }

    @NotNull
    public Grid<T> border(int pixels)
    {
        // This replaces any border set before, including a titled one.
        setBorder(BorderFactory.createEmptyBorder(pixels, pixels, pixels, pixels));
        return this;
    }

    @NotNull
    public Grid<T> titledBorder(String title)
    {
        setBorder(BorderFactory.createTitledBorder(title));
        return this;
    }

    /** Sets alignment X of all JComponents in specified column
     *
     * @param column column
     * @param alignX alignment X
     * @return this grid for fluent operations
     */
    @NotNull
    public Grid<T> alignColumn(int column, float alignX)
    {
        // Only JComponents are changed, and a column with no components leaves the grid unchanged.
        for (ComponentCoordinates cc : layout.getComponentCoordinates(this))
            if (cc.col == column)
                if (cc.component instanceof JComponent)
                {
                    ((JComponent) cc.component).setAlignmentX(alignX);
                }
        return this;
    }

    @Override
    public void setLayout(LayoutManager mgr)
    {
        // Any later call throws, because spacing() and alignColumn() work through the layout kept
        // in the field.
        if (getLayout() != null)
            throw new UnsupportedOperationException("Grid's LayoutManager cannot be changed.");
        super.setLayout(mgr);
    }
}
