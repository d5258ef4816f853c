package com.jaldelia.common.jsb;

import org.jetbrains.annotations.NotNull;

/**
 * Adapter for Fluent operations for JComponent
 */
interface FluentJComponent<T> {
    /**
     * Sets Component alignment for X and Y axis
     *
     * @param alignmentX horizontal alignment
     * @param alignmentY vertical alignment
     * @return T
     */
    @NotNull
    T align(float alignmentX, float alignmentY);

    /**
     * Sets Component horizontal alignment
     *
     * @param alignmentX horizontal alignment
     * @return T
     */
    @NotNull
    T alignX(float alignmentX);

    /**
     * Sets Component vertical alignment
     *
     * @param alignmentY vertical alignment
     * @return T
     */
    @NotNull
    T alignY(float alignmentY);

    /**
     * Sets Component minimum size
     *
     * @param width  width
     * @param height height
     * @return T
     */
    @NotNull
    T minSize(int width, int height);

    /**
     * Sets Component preferred size
     *
     * @param width  width
     * @param height height
     * @return T
     */
    @NotNull
    T prefSize(int width, int height);

    /**
     * Sets Component maximum size
     *
     * @param width  width
     * @param height height
     * @return T
     */
    @NotNull
    T maxSize(int width, int height);
}
