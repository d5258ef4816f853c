package com.jaldelia.common.graph;

import java.awt.Color;

import org.jetbrains.annotations.NotNull;

/** Settings for drawing the plot area inside the axes. */
public class InteriorRenderer {
	@NotNull private Color background = Color.WHITE;

	/** The colour the plot area is filled with. */
	@NotNull
	public Color getBackground() {
		return background;
	}

	/** Takes effect at the next paint. */
	public void setBackground(@NotNull Color background) {
		this.background = background;
	}
}
