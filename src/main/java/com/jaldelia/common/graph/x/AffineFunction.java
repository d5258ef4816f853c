/*
 * Maps a real x onto an integer along the straight line through (x0, y0) and (x1, y1); the slope
 * is fixed once in the constructor.
 */
package com.jaldelia.common.graph.x;

import com.jaldelia.common.misc.Require;

/** A mapping of reals to integers given by y = y0+(x-x0)*m */
public class AffineFunction {
	private final double x0, y0;
	private final double m;

	public AffineFunction(double x0, double x1, double y0, double y1) {
		Require.finite(x0);
		Require.finite(x1);
		Require.finite(y0);
		Require.finite(y1);
		if (x0 == x1) {
			throw new IllegalArgumentException("x0 must not equal x1 but both were " + x0);
		}
		this.x0 = x0;
		this.y0 = y0;
		m = (y1 - y0) / (x1 - x0);
	}

	public int y(double v) {
		// The cast truncates toward zero, so 12.9 gives 12.
		return (int) (y0 + (v - x0) * m);
	}

	public double getSlope() {
		return m;
	}
}
