/*
 * Opens a window that cannot be resized, holding a color chooser that starts at the given color.
 * The window is shown as soon as it is constructed. Reading, writing and change listeners all go
 * straight to the chooser's selection model.
 */
package com.jaldelia.common.jsb;

import java.awt.Color;

import javax.swing.JColorChooser;
import javax.swing.JFrame;
import javax.swing.colorchooser.ColorSelectionModel;
import javax.swing.event.ChangeListener;

import org.jetbrains.annotations.NotNull;

/**
 * JColorChooserFrame is simple color picker
 * It uses JColorChooser inside JFrame
 */
public class JColorChooserFrame extends JFrame {
    private final ColorSelectionModel model;

    JColorChooserFrame(@NotNull String title, @NotNull Color startColor)
    {
        super(title);
        // Closing only hides the frame, so the frame can be shown again with its selection kept.
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        setResizable(false);
        JColorChooser jcc = new JColorChooser(startColor);
        add(jcc);
        model = jcc.getSelectionModel();
        // Packing before showing makes the frame open at the chooser's preferred size.
        pack();
        setVisible(true);
    }

    public void addChangeListener(@NotNull ChangeListener listener) {model.addChangeListener(listener);}

    @NotNull
    public Color getColor() {return model.getSelectedColor();}

    public void setColor(@NotNull Color color) {model.setSelectedColor(color);}
}
