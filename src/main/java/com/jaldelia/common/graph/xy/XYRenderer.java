package com.jaldelia.common.graph.xy;

import com.jaldelia.common.graph.Style;

import org.jetbrains.annotations.NotNull;

/**
 * A set of properties for how to plot the data of an {@link XYCore}
 */
public class XYRenderer {
	/** The style of the data lines. Not null. */
	@NotNull private Style style;

	/**
	 * Package-private, so renderers are created only inside this package, by XYCore.
	 */
	XYRenderer(@NotNull Style style){
		this.style = style;
	}

	/**
	 * A new style takes effect at the next paint.
	 */
	public void setStyle( @NotNull final Style style) {
		this.style = style;
	}

	@NotNull
	public Style getStyle(){
		return style;
	}
}
