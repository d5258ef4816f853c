/*
 * Sizes one axis of a grid in which at most the cell at index resizeRow departs from its preferred
 * size. The preferred total is the insets, plus spacing between cells, plus all preferred sizes.
 * The minimum and maximum totals swap the resizing cell's preferred size for its min or its max.
 * Layout gives that cell the whole surplus or deficit.
 */
package com.jaldelia.common.jsb;

import com.jaldelia.common.misc.Vec;

import org.jetbrains.annotations.NotNull;

class ResizeGridSizer implements GridSizer
{
    public static final GridSizer FIXED = new ResizeGridSizer(-1);

    private final int resizeRow;

    ResizeGridSizer(int resizeRow) {
        this.resizeRow = resizeRow;
    }

    @Override
    public int getSize(@NotNull GridSizerInputs inputs, @NotNull SizeType sizeType)
    {
        int pref = inputs.leftInset + inputs.rightInset + inputs.spacing * (inputs.prefSizes.length-1) + Vec.sum(inputs.prefSizes);

        if (resizeRow < 0 || resizeRow >= inputs.prefSizes.length)
            return pref;

        switch (sizeType) {
            case MIN:
                return pref + inputs.minSizes[resizeRow] - inputs.prefSizes[resizeRow];
            case PREF:
                return pref;
            case MAX:
                // Computed in long and clamped because a maximum size near Integer.MAX_VALUE would
                // overflow int.
                long max = (long) pref + inputs.maxSizes[resizeRow] - inputs.prefSizes[resizeRow];
                return (int) Math.min(max, Integer.MAX_VALUE);
            default:
                throw new IllegalStateException("Unhandled size type : " + sizeType);
        }
    }

    @NotNull
    @Override
    public Extent[] getLayoutExtents(@NotNull GridSizerInputs inputs, int paneSize)
    {
        // E.g. insets 2 and 2, spacing 5 and preferred [20, 30] give 59; a pane of 100 leaves
        // extra 41, so with resizeRow 1 that cell becomes 71 wide (clamped to its min and max),
        // starting at 27.
        int extra = paneSize - getSize(inputs, SizeType.PREF);
        int n = inputs.minSizes.length;

        Extent[] extents = new Extent[n];
        int start = inputs.leftInset;

        for (int i = 0; i < n; i++) {
            int width = inputs.prefSizes[i];

            if (i == resizeRow) {
                width += extra;

                if (width < inputs.minSizes[i])
                    width = inputs.minSizes[i];
                if (width > inputs.maxSizes[i])
                    width = inputs.maxSizes[i];
            }

            extents[i] = new Extent(start, width);
            start += width + inputs.spacing;
        }

        return extents;
    }

    @Override
    public boolean isResizable() {
        return resizeRow >= 0;
    }
}
