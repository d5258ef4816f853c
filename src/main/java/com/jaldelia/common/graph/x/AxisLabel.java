package com.jaldelia.common.graph.x;

import org.jetbrains.annotations.NotNull;

/** The text of one axis label and the value it marks. */
public final class AxisLabel {
	@NotNull public final String text;
	public final double value;

	public AxisLabel(@NotNull String text, double value) {
		this.text = text;
		this.value = value;
	}
}
