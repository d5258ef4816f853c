package com.jaldelia.common.graph.x;

/** A range whose min and max can be updated */
public class MutableRange {
	/**
	 * Starts empty (min > max) until the first finite value arrives.
	 */
	double min = Double.POSITIVE_INFINITY;
	double max = Double.NEGATIVE_INFINITY;

	public void update(final double v) {
		// Infinite values are skipped. A NaN fails both comparisons, so it leaves the range
		// unchanged too.
		if (!Double.isInfinite(v)) {
			if (v < min)
				min = v;
			if (v > max)
				max = v;
		}
	}

	public Range asRange() {
		return new Range(min, max);
	}
}
