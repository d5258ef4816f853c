/*
 * Wraps an XYCore under a title label in a Grid and passes data, y axis, color and interior
 * requests through to it.
 */
package com.jaldelia.common.graph.xy;

import com.jaldelia.common.graph.InteriorRenderer;
import com.jaldelia.common.graph.x.AxisRenderer;
import com.jaldelia.common.jsb.Grid;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A graph with axes and plotted xy data
 */
public class XYGraph extends Grid<JComponent>{
	
	private final XYCore core;

	public XYGraph(final @Nullable String title, final @NotNull XYGraphData data) {
		super(1, 1, 0, new JComponent[0]);
		// A null title still adds the label, just with no text.
		JLabel titleLabel = new JLabel(title);
		titleLabel.setAlignmentX(CENTER_ALIGNMENT);
		add(titleLabel);
		// The core registers itself on the data, so the graph repaints when the data changes.
		core = new XYCore(data);
		add(core);
	}

	public XYGraphData getGraphData() {
		return core.getGraphData();
	}

	@NotNull
	public AxisRenderer yAxis(){
		return core.yAxis();
	}

	public void setSeriesColors(Color... colors) {
		core.setSeriesColors(colors);
	}

	@NotNull
	public InteriorRenderer interior() {
		return core.interior();
	}
}
