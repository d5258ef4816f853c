/*
 * A JTextField with chaining setters for editability, text and column count, each returning the
 * field; the constructor makes it editable.
 */
package com.jaldelia.common.jsb;

import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;

public class JsbTextField extends JTextField
{
    public JsbTextField() {
        setEditable(true);
    }

    @NotNull
    public JsbTextField editable(boolean isEditable) {
        setEditable(isEditable);
        return this;
    }

    @NotNull
    public JsbTextField text(String text) {
        setText(text);
        return this;
    }

    @NotNull
    public JsbTextField columns(int nColumns) {
        setColumns(nColumns);
        return this;
    }
}
