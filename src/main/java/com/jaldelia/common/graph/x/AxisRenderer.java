package com.jaldelia.common.graph.x;

import com.jaldelia.common.misc.Require;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A data type for a set of settings describing how to draw an axis */
public class AxisRenderer {

	/**
	 * Returns the minimum number of segments by which to split the axis's range.
	 */
	public int getMinSegments() {
		return minSegments;
	}

	/**
	 * Kept in [2,10], the same bounds AutoRanger enforces.
	 */
	private int minSegments = 4;

	public void setMinSegments(final int minSegments) {
		Require.geq(minSegments, "minSegments", 2);
		Require.leq(minSegments, "minSegments", 10);
		this.minSegments = minSegments;
	}

	/**
	 * Copied from standardRanger when the renderer is created; reassigning standardRanger later
	 * only affects renderers created afterwards.
	 */
	@NotNull private Ranger ranger = standardRanger;

	/**
	 * Calculate the axis range
	 * @param dataRange the range of the data.  May be empty.
	 * @return an axis range to use.  Contains at least two integral multiples of spacing.
	 */
	public AxisData calcAxisRange(Range dataRange){
		// The range strategy is whichever setter ran last: standard, required or exact.
		return ranger.calcRange(dataRange, minSegments);
	}

	public interface Ranger {
		@NotNull AxisData calcRange(@NotNull Range dataRange, int minSegments);
	}

	public static class RequiredRanger implements Ranger {
		private final Range requiredRange;

		/** @param requiredRange may be null */
		public RequiredRanger(Range requiredRange) {
			this.requiredRange = requiredRange;
		}

		@Override @NotNull
		public AxisData calcRange(@NotNull Range dataRange, final int minSegments) {
			// The data range is widened to include requiredRange, if any. If either side is empty,
			// the other is used unchanged.
			if (requiredRange != null)
				dataRange = dataRange.combine(requiredRange);
			return AutoRanger.autoRange(dataRange, minSegments);
		}
	}

	/** Always returns this range exactly. */
	public static class ExactRanger implements Ranger {
		private final Range exactRange;

		public ExactRanger(final Range exactRange) {
			this.exactRange = exactRange;
		}

		@Override @NotNull
		public AxisData calcRange(@NotNull Range dataRange, final int minSegments) {
			return AutoRanger.autoRange(exactRange, minSegments);
		}
	}

	public void setRequiredRange(@Nullable Range requiredRange) {
		ranger = new RequiredRanger(requiredRange);
	}

	/**
	 * If min > max, the range is empty and the axis falls back to AxisData.DEFAULT.
	 */
	public void setExactRange(double min, double max) {
		ranger = new ExactRanger(new Range(min, max));
	}

	public void setShowGridlines(boolean showGridlines) {
		this.showGridlines = showGridlines;
	}

	public boolean getShowGridlines() {
		return showGridlines;
	}

	private boolean showGridlines;

	public static Ranger standardRanger = new Ranger() {
		@Override @NotNull
		public AxisData calcRange(@NotNull Range dataRange, int minSegments) {
			return AutoRanger.autoRange(dataRange, minSegments);
		}
	};

}
