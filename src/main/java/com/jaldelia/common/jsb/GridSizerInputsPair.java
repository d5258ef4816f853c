/*
 * Carries the row-axis and column-axis sizing inputs of one grid so they can be passed together.
 */
package com.jaldelia.common.jsb;

import org.jetbrains.annotations.NotNull;

class GridSizerInputsPair {
    @NotNull final GridSizerInputs rows;
    @NotNull final GridSizerInputs cols;

    GridSizerInputsPair(@NotNull GridSizerInputs rows, @NotNull GridSizerInputs cols)
    {
        this.rows = rows;
        this.cols = cols;
    }
}
