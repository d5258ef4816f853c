/*
 * Holds an axis as integer tick indices bottom..top scaled by spacing, and turns them into one
 * text label per tick. Labels are plain integers when spacing is at least 1 and engineering
 * notation otherwise.
 */
package com.jaldelia.common.graph.x;

import com.jaldelia.common.misc.Engineering;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes the range and labels of a series of data.
 * Not a request to display an axis, just the raw data describing one.
 */
public final class AxisData {

	public static final AxisData DEFAULT = new AxisData(-1, 1, 1);

	private final long bottom, top;
	final double spacing;

	public AxisData(long bottom, long top, double spacing) {
		this.bottom = bottom;
		this.top = top;
		this.spacing = spacing;
	}

	public double getMin() {
		return bottom * spacing;
	}

	public double getMax() {
		return top * spacing;
	}

	public List<AxisLabel> getLabels() {
		ArrayList<AxisLabel> labels = new ArrayList<>();
		int dp = dp(spacing);
		int prefix, nPost;
		int maxDp = Math.max(dp(getMin()), dp(getMax()));
		// prefix is maxDp divided by 3 and rounded down; the -2 makes Java's truncating division
		// round down for non-positive values, so -1 gives -1 and -4 gives -2.
		if (maxDp > 0) {
			prefix = maxDp / 3;
		} else {
			prefix = (maxDp - 2) / 3;
		}
		// Extra digits that spacing needs beyond the prefix's group, never negative; spacing
		// 0.0005 (dp -4) with max 0.01 (prefix -1) gives 1.
		nPost = Math.max(prefix * 3 - dp, 0);
		for (long i = bottom; i <= top; i++) {
			double value = i * spacing;
			String text;
			// dp >= 0 means spacing is at least 1; the long cast drops any fraction.
			if (dp >= 0) {
				text = "" + (long) value;
			} else {
				//Format with engineering notation
				text = Engineering.formatDouble(value, prefix, nPost, 0).trim();
			}
			labels.add(new AxisLabel(text, value));
		}
		return labels;
	}

	/**
	 * Returns the decimal precision needed
	 */
	private static int dp(double x) {
		// Power of ten of the leading digit, e.g. 0.25 gives -1 and 340 gives 2.
		return (int) Math.floor(Math.log10(Math.abs(x)));
	}

	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof AxisData)) return false;
		final AxisData other = (AxisData) o;
		if (this.bottom != other.bottom) return false;
		if (this.top != other.top) return false;
		// Double.compare treats NaN spacings as equal and tells 0.0 from -0.0, matching hashCode's
		// use of doubleToLongBits.
		if (Double.compare(this.spacing, other.spacing) != 0) return false;
		return true;
	}

	public int hashCode() {
		final int PRIME = 31;
		int result = 1;
		result = result * PRIME + (int) (this.bottom >>> 32 ^ this.bottom);
		result = result * PRIME + (int) (this.top >>> 32 ^ this.top);
		final long $spacing = Double.doubleToLongBits(this.spacing);
		result = result * PRIME + (int) ($spacing >>> 32 ^ $spacing);
		return result;
	}

	public String toString() {
		return "AxisData(bottom=" + this.bottom + ", top=" + this.top + ", spacing=" + this.spacing + ")";
	}
}
