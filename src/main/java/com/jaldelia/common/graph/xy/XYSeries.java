package com.jaldelia.common.graph.xy;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** A series of xy points, with a name. */
public interface XYSeries {

	/**
	 * May be called on every repaint. NaN points are allowed and are stripped before plotting.
	 */
	@NotNull List<XYPoint> getPoints();

	@NotNull String getName();

}
