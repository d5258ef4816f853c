/*
 * A JTabbedPane whose FluentJComponent setters apply alignment and minimum, preferred and maximum
 * sizes through the standard Swing setters. Each setter returns the pane so calls can be chained.
 * JsbGridLayout reads these hints when sizing and placing the pane.
 */
package com.jaldelia.common.jsb;

import java.awt.Dimension;

import javax.swing.JTabbedPane;

import org.jetbrains.annotations.NotNull;

public class JsbTabbedPane extends JTabbedPane implements FluentJComponent<JsbTabbedPane>
{
    @NotNull
    @Override
    public JsbTabbedPane align(float alignmentX, float alignmentY) {
        setAlignmentX(alignmentX);
        setAlignmentY(alignmentY);
        return this;
    }

    @NotNull
    @Override
    public JsbTabbedPane alignX(float alignmentX) {
        setAlignmentX(alignmentX);
        return this;
    }

    @NotNull
    @Override
    public JsbTabbedPane alignY(float alignmentY) {
        setAlignmentY(alignmentY);
        return this;
    }

    @NotNull
    @Override
    public JsbTabbedPane minSize(int width, int height) {
        // Each size call replaces the stored hint with a new Dimension of the given width and
        // height.
        setMinimumSize(new Dimension(width, height));
        return this;
    }

    @NotNull
    @Override
    public JsbTabbedPane prefSize(int width, int height) {
        setPreferredSize(new Dimension(width, height));
        return this;
    }

    @NotNull
    @Override
    public JsbTabbedPane maxSize(int width, int height) {
        setMaximumSize(new Dimension(width, height));
        return this;
    }
}
