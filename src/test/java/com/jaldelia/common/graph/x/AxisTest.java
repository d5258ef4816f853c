/*
 * Checks how axis ranges and labels are computed, along with the helpers beneath them: affine
 * pixel maps, Range and MutableRange. AutoRanger widens a data range outward to round steps and
 * labels each step. AxisRenderer combines that with a minimum segment count, a required range and
 * an exact range. An empty range, written with min above max, leads to AxisData.DEFAULT.
 */
package com.jaldelia.common.graph.x;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class AxisTest {

	private static final Class<IllegalArgumentException> IAE = IllegalArgumentException.class;

	private static List<String> texts(AxisData data) {
		List<String> texts = new ArrayList<>();
		for (AxisLabel label : data.getLabels()) {
			texts.add(label.text);
		}
		return texts;
	}

	private static void assertAxis(double min, double max, AxisData data) {
		assertEquals(min, data.getMin(), 1e-12);
		assertEquals(max, data.getMax(), 1e-12);
	}

	@Test
	public void autoRangeRoundsOutwardWithLabels() {
		AxisData data = AutoRanger.autoRange(new Range(0, 7));
		// Both constructor calls in this class fit min = first * step and max = last * step. Here
		// that gives 0 to 8 in steps of 2, with five labels.
		assertEquals(new AxisData(0, 4, 2), data);
		assertEquals(List.of("0", "2", "4", "6", "8"), texts(data));
		assertEquals(6.0, data.getLabels().get(3).value, 0);
		// a single value widens by one step of a tenth of its power of ten; zero gets -0.01..0.01
		assertAxis(240, 260, AutoRanger.autoRange(new Range(250, 250)));
		assertAxis(-0.01, 0.01, AutoRanger.autoRange(new Range(0, 0)));
		// an empty range gets the default axis
		assertSame(AxisData.DEFAULT, AutoRanger.autoRange(new Range(1, 0)));
		assertThrows(IAE, () -> new Range(Double.NaN, 1));
		assertThrows(IAE, () -> AutoRanger.autoRange(new Range(0, 7), 1));
	}

	@Test
	public void finerSpacingsUseEngineeringLabels() {
		AxisData data = AutoRanger.autoRange(new Range(0.001, 0.005));
		// A step of 0.001 is labelled with the milli suffix.
		assertEquals(List.of("1m", "2m", "3m", "4m", "5m"), texts(data));
		// Half steps are labelled with one decimal place instead.
		assertEquals(List.of("1.0", "1.5", "2.0"), texts(new AxisData(2, 4, 0.5)));
	}

	@Test
	public void rendererRangesAndSegments() {
		AxisRenderer r = new AxisRenderer();
		Range data = new Range(0, 7);
		assertAxis(0, 8, r.calcAxisRange(data));
		r.setMinSegments(2);
		assertAxis(0, 10, r.calcAxisRange(data));
		r.setMinSegments(4);
		// Here 2 and 4 are accepted, while 1 and 11 are rejected.
		assertThrows(IAE, () -> r.setMinSegments(1));
		assertThrows(IAE, () -> r.setMinSegments(11));

		r.setRequiredRange(new Range(-3, 1));
		// The required range -3..1 is combined with the data range 0..7 and rounded out to -4..8.
		// With empty data, the required range alone is used as it is.
		assertAxis(-4, 8, r.calcAxisRange(data));
		assertAxis(-3, 1, r.calcAxisRange(new Range(1, 0)));
		r.setRequiredRange(null);
		assertAxis(0, 8, r.calcAxisRange(data));
		assertSame(AxisData.DEFAULT, r.calcAxisRange(new Range(1, 0)));

		r.setExactRange(10, 20);
		// An exact range replaces the data range. An empty exact range gives the default axis.
		assertAxis(10, 20, r.calcAxisRange(data));
		r.setExactRange(1, 0);
		assertSame(AxisData.DEFAULT, r.calcAxisRange(data));
	}

	@Test
	public void pixelMapsAndRanges() {
		// 2.55 maps to about 100 - 25.5 = 74.5, and the int result is 74.
		assertEquals(74, new AffineFunction(0, 10, 100, 0).y(2.55));
		// 3 on 0..10 maps to 1.5 on 0..5, and the int result is 1. The reversed map 5..0 has slope
		// (0 - 5) / 10 = -0.5.
		assertEquals(1, new AffineFunctionToInt(0, 10, 0, 5).y(3));
		assertEquals(-0.5, new AffineFunctionToInt(0, 10, 5, 0).getSlope(), 0);
		assertThrows(IAE, () -> new AffineFunction(1, 1, 0, 5));
		assertThrows(IAE, () -> new AffineFunction(0, 1, 0, Double.NaN));
		assertThrows(IAE, () -> new AffineFunctionToInt(2, 2, 0, 5));
		assertThrows(IAE, () -> new AffineFunctionToInt(0, Double.POSITIVE_INFINITY, 0, 5));

		Range empty = new Range(1, 0);
		Range a = new Range(0, 2);
		// combine covers both ranges. Combining with an empty range returns the other range as the
		// same instance.
		assertEquals(new Range(-1, 2), a.combine(new Range(-1, 1)));
		assertSame(a, a.combine(empty));
		assertSame(a, empty.combine(a));

		// A new MutableRange starts empty. NaN and infinite updates are ignored, so only 3 and -2
		// shape the result.
		MutableRange m = new MutableRange();
		assertTrue(m.asRange().isEmpty());
		m.update(3);
		m.update(Double.NaN);
		m.update(Double.NEGATIVE_INFINITY);
		m.update(-2);
		assertEquals(new Range(-2, 3), m.asRange());
	}
}
