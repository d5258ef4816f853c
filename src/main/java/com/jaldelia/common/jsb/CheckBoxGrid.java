package com.jaldelia.common.jsb;

import com.jaldelia.common.feed.Feed;
import com.jaldelia.common.feed.NullableMapper;
import com.jaldelia.common.feed.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * CheckBoxGrid is a grid of JCheckBox's
 * <p>
 * It extends GroupedGrid, thus, it has TitledBorder and optional alignment
 */
public class CheckBoxGrid extends GroupedGrid<JCheckBox> {
    /**
     * Shared by every instance; it holds no state.
     */
    private final static Predicate<AbstractButton> isSelected = new Predicate<AbstractButton>() {
        public boolean y(@NotNull AbstractButton button) {
            return button.isSelected();
        }
    };
    private final static NullableMapper<AbstractButton, String> getText = new NullableMapper<AbstractButton, String>() {
        public @Nullable String y(@NotNull AbstractButton button) {
            return button.getText();
        }
    };

    /**
     * Creates CheckBoxGrid
     *
     * @param title    title of the button group
     * @param nColumns number of columns
     * @param texts    buttons labels
     */
    public CheckBoxGrid(String title, int nColumns, String... texts) {
        // One JCheckBox per label, in the given order; no labels gives an empty grid.
        this(title, nColumns, createButtons(texts));
    }

    /**
     * Creates CheckBoxGrid
     *
     * @param title    title of the button group
     * @param nColumns number of columns
     * @param buttons  buttons in the order they are planned to be placed
     */
    public CheckBoxGrid(String title, int nColumns, JCheckBox... buttons) {
        super(title, nColumns, buttons);
    }

    @NotNull
    public Feed<String> getSelectedTexts() {
        // Only checked boxes reach the mapper, so the result follows component order and skips
        // unchecked boxes.
        return this.getComponentFeed().filter(isSelected).map(getText);
    }

    /**
     * Boxes start unchecked and keep the order of texts.
     */
    @NotNull
    private static JCheckBox[] createButtons(@NotNull String... texts) {
        JCheckBox[] buttons = new JCheckBox[texts.length];
        for (int i = 0; i < texts.length; i++)
            buttons[i] = new JCheckBox(texts[i]);
        return buttons;
    }

}
