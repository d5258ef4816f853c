package com.jaldelia.common.graph;

import com.jaldelia.common.graph.x.AffineFunction;
import com.jaldelia.common.graph.xy.XYPoint;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** How one data series is drawn. */
public interface Style {
	/**
	 * Draws one series in the given colour, which this method sets itself. tx and ty map data
	 * coordinates to pixels; the points hold no NaN.
	 */
	void plotSeries(@NotNull Graphics2D g2, @NotNull AffineFunction tx, @NotNull AffineFunction ty, @NotNull Color color, @NotNull List<XYPoint> points);
}
