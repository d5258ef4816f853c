package com.jaldelia.common.jsb;

import java.awt.Component;

import org.jetbrains.annotations.NotNull;

/**
 * A component and the grid cell it is placed in.
 */
class ComponentCoordinates
{
    @NotNull
    final Component component;
    final int row;
    final int col;

    ComponentCoordinates(@NotNull Component component, int row, int col) {
        this.component = component;
        this.row = row;
        this.col = col;
    }
}
