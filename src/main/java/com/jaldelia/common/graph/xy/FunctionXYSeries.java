/*
 * Exposes a PlottableFunction as a named series, sampling it at the x values the function
 * supplies.
 */
package com.jaldelia.common.graph.xy;

import com.jaldelia.common.math.function.oned.PlottableFunction;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** A data series of points given by a {@link PlottableFunction} */
public class FunctionXYSeries implements XYSeries {
	@NotNull private final String name;
	@NotNull private final PlottableFunction f;

	public FunctionXYSeries( @NotNull String name, @NotNull PlottableFunction f) {
		this.name = name;
		this.f = f;
	}

	@NotNull
	@Override
	public List<XYPoint> getPoints() {
		// Points are recomputed on every call, one per x in the function's order, with each y
		// taken from f.y.
		double[] xs = f.getPlotXs();
		ArrayList<XYPoint> points = new ArrayList<>();
		for (double x : xs) {
			points.add(new XYPoint(x, f.y(x)));
		}
		return points;
	}

	@Override @NotNull
	public String getName() {
		return name;
	}
}
