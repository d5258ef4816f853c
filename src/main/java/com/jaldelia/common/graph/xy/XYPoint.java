package com.jaldelia.common.graph.xy;

/** An immutable point of a data series. */
public final class XYPoint {
	public final double x, y;

	public XYPoint(double x, double y) {
		this.x = x;
		this.y = y;
	}

	/** True when either coordinate is NaN. */
	public boolean containsNaN() {
		return Double.isNaN(x) || Double.isNaN(y);
	}
}
