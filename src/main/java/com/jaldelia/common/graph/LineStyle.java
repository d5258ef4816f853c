package com.jaldelia.common.graph;

import com.jaldelia.common.graph.x.AffineFunction;
import com.jaldelia.common.graph.xy.XYPoint;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Joins consecutive points of a series with straight lines, so a removed point is bridged. */
public class LineStyle implements Style {
	@Override
	public void plotSeries(@NotNull Graphics2D g2, @NotNull AffineFunction tx, @NotNull AffineFunction ty, @NotNull Color color, @NotNull List<XYPoint> points) {
		g2.setColor(color);
		for (int i = 1; i < points.size(); i++) {
			XYPoint a = points.get(i - 1);
			XYPoint b = points.get(i);
			g2.drawLine(tx.y(a.x), ty.y(a.y), tx.y(b.x), ty.y(b.y));
		}
	}
}
