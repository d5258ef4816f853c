/*
 * Sizes one axis of a grid: it gives a total size of the requested SizeType and the cell extents
 * for an available size.
 */
package com.jaldelia.common.jsb;

import org.jetbrains.annotations.NotNull;

/**
 * GridSizer reorganize input data into grid
 */
interface GridSizer {
    int getSize(@NotNull GridSizerInputs gridData, @NotNull SizeType sizeType);

    @NotNull
    Extent[] getLayoutExtents(@NotNull GridSizerInputs gridData, int size);

    boolean isResizable();
}
