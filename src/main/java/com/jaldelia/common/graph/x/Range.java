/*
 * Immutable interval of doubles that counts as empty when min exceeds max; combine merges two
 * intervals into the one that bounds both.
 */
package com.jaldelia.common.graph.x;

/** An immutable range */
public class Range {

	final double min, max;

	public Range(final double min, final double max) {
		// Infinities are allowed, so the empty +inf..-inf range that a fresh MutableRange holds
		// can be built.
		if (Double.isNaN(min) || Double.isNaN(max))
			throw new IllegalArgumentException("min and max can't be NaN");
		this.min = min;
		this.max = max;
	}

	public boolean isEmpty() {
		return (min > max);
	}

	public String toString() {
		return "[" + min + ", " + max + "]";
	}

	public Range combine(final Range b) {
		// An empty side contributes nothing, so the other range object itself is returned.
		if (isEmpty())
			return b;
		if (b.isEmpty())
			return this;
		return new Range(Math.min(min, b.min), Math.max(max, b.max));
	}

	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof Range)) return false;
		final Range other = (Range) o;
		// canEqual lets a subclass decline equality with plain Ranges, which keeps equals
		// symmetric.
		if (!other.canEqual(this)) return false;
		if (Double.compare(this.min, other.min) != 0) return false;
		if (Double.compare(this.max, other.max) != 0) return false;
		return true;
	}

	public boolean canEqual(final Object other) {
		return other instanceof Range;
	}

	public int hashCode() {
		final int PRIME = 31;
		int result = 1;
		final long $min = Double.doubleToLongBits(this.min);
		result = result * PRIME + (int) ($min >>> 32 ^ $min);
		final long $max = Double.doubleToLongBits(this.max);
		result = result * PRIME + (int) ($max >>> 32 ^ $max);
		return result;
	}

}
