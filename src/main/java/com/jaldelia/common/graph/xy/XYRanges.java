/*
 * Computes the x and y bounding ranges over all points of all series using MutableRange, which
 * skips infinite coordinates; with no points both ranges are empty.
 */
package com.jaldelia.common.graph.xy;

import com.jaldelia.common.graph.x.MutableRange;
import com.jaldelia.common.graph.x.Range;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** A collection of the bounding coordinates of sets of {@link XYPoint}s. */
public class XYRanges {
	@NotNull final Range x,y;

	public XYRanges(List<List<XYPoint>> points){
		MutableRange x = new MutableRange();
		MutableRange y = new MutableRange();
		for (List<XYPoint> list : points) {
			for ( XYPoint point : list ) {
				x.update(point.x);
				y.update(point.y);
			}
		}
		this.x = x.asRange();
		this.y = y.asRange();
	}
}
