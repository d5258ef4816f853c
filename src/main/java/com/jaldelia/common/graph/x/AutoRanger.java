/*
 * Picks axis bounds and a tick spacing for a data range. The spacing is a power of ten times 5, 2,
 * 1, 0.5, 0.2 or 0.1, and the bounds are the data ends rounded outward to multiples of it.
 */
package com.jaldelia.common.graph.x;

import com.jaldelia.common.misc.Require;

public class AutoRanger {

	public static AxisData autoRange(Range range) {
		return autoRange(range, 4);
	}

	/**
	 * Determine what the range of an axis should be for a set of data
	 *
	 * @param minSegments the minimum number of intervals between ticks
	 */
	static AxisData autoRange(Range range, int minSegments) {
		// An empty range yields AxisData.DEFAULT, which spans -1 to 1 with spacing 1.
		if (range.isEmpty()) {
			return AxisData.DEFAULT;
		}
		Require.isFalse(range.isEmpty(), "range can't be empty");
		Require.inRange("minSegments must be in the range [2,10]", minSegments, "minSegments", 2.0, 10.0);
		double size = range.max - range.min;
		//Pick a scale such that max-min = nBits*spacing
		double spacing;
		if (size == 0) {
			if (range.min == 0) {
				return new AxisData(-1, 1, 0.01);
			}
			// For a single value, spacing is a tenth of its power of ten: 250 gives spacing 10 and
			// bounds 25..25, which are widened below to 24..26, i.e. 240..260.
			spacing = Math.pow(10, Math.floor(Math.log10(Math.abs(range.min))) - 1);
			long top = top(range, spacing);
			long bottom = bottom(range, spacing);
			if (top == bottom) {
				top += 1;
				bottom -= 1;
			}
			return new AxisData(bottom, top, spacing);
		} else {
			// Tries the widest spacing first. For 0..7, scale1 is 1; spacing 5 makes only 2
			// segments, spacing 2 makes 4 and is chosen, giving an axis of 0..8.
			double scale1 = Math.pow(10, Math.floor(Math.log10(size)));
			if (nBits(range, scale1 * 5) >= minSegments) {
				spacing = scale1 * 5;
			} else if (nBits(range, scale1 * 2) >= minSegments) {
				spacing = scale1 * 2;
			} else if (nBits(range, scale1) >= minSegments) {
				spacing = scale1;
			} else if (nBits(range, scale1 * 0.5) >= minSegments) {
				spacing = scale1 * 0.5;
			} else if (nBits(range, scale1 * 0.2) >= minSegments) {
				spacing = scale1 * 0.2;
			} else {
				spacing = scale1 * 0.1;
			}
			return new AxisData(bottom(range, spacing), top(range, spacing), spacing);
		}
	}

	private static double nBits(Range range, double spacing) {
		return (top(range, spacing) - bottom(range, spacing));
	}

	private static long bottom(Range range, double spacing) {
		return (long) Math.floor(range.min / spacing);
	}

	private static long top(Range range, double spacing) {
		return (long) Math.ceil(range.max / spacing);
	}

}
