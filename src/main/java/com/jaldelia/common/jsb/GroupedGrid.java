package com.jaldelia.common.jsb;

import java.awt.Component;

/**GroupedGrid is a Grid with TitledBorder
<p/>
 It supports fluent building operations for horizontal/vertical alignment
 */
public class GroupedGrid<T extends Component> extends Grid<T>
{
    public GroupedGrid(String title, int nColumns, T... components)
    {
        super(nColumns, components);
        // Set after the grid is built; a later border() or titledBorder() call replaces this
        // title.
        titledBorder(title);
    }
}
