/*
 * Swing panel that paints line plots of an XYGraphData. Each paint strips NaN points, bounds the
 * data, asks each AxisRenderer for an axis range and labels, and sizes the margins from label
 * widths. It then maps data to pixels with one AffineFunction per axis: axes and labels first,
 * series lines inside a clip of the plot area, and the cursor line last. It repaints whenever the
 * data fires dataChanged.
 */
package com.jaldelia.common.graph.xy;

import com.jaldelia.common.feed.Feeds;
import com.jaldelia.common.feed.Mapper;
import com.jaldelia.common.feed.Predicate;
import com.jaldelia.common.graph.InteriorRenderer;
import com.jaldelia.common.graph.LineStyle;
import com.jaldelia.common.graph.x.AffineFunction;
import com.jaldelia.common.graph.x.AxisData;
import com.jaldelia.common.graph.x.AxisLabel;
import com.jaldelia.common.graph.x.AxisRenderer;
import com.jaldelia.common.jsb.JSwingBuilder;
import com.jaldelia.common.jsb.JsbFrame;
import com.jaldelia.common.misc.Require;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

/** A graph with axes and plotted xy data. */
public class XYCore extends JPanel implements XYGraphData.Listener{

	private AxisRenderer xAxisRenderer = new AxisRenderer();
	private AxisRenderer yAxisRenderer = new AxisRenderer();
	private XYRenderer dataRenderer = new XYRenderer(new LineStyle());

	public XYGraphData getGraphData() {
		return xyGraphData;
	}

	private final XYGraphData xyGraphData;

	/**
	 * Registering as a listener here makes every setSeries and setCursor on the data trigger a
	 * repaint.
	 */
	public XYCore(XYGraphData xyGraphData) {
		this.xyGraphData = xyGraphData;
		xyGraphData.addListener(this);
		setPreferredSize(new Dimension(400, 200));
		setFont(new Font("SansSerif", Font.PLAIN, 12));
		setOpaque(true);
		interior = new InteriorRenderer();
	}

	@Override
	protected void paintComponent(final Graphics g) {
		super.paintComponent(g);
		g.setColor(Color.BLACK);
		Graphics2D g2 = (Graphics2D) g;
		Dimension size = this.getSize();

		// NaN points are removed from each series before bounding, so they cannot widen the
		// ranges.
		List<List<XYPoint>> plotPoints = Feeds.of(this.xyGraphData.getSeries())
			.map(new Mapper<XYSeries, List<XYPoint>>() {
				@NotNull @Override
				public List<XYPoint> y(XYSeries x) {return stripNaNs(x.getPoints());}
			}).asList();

		// With no points both ranges are empty, and autoRange then gives the default -1..1 axis.
		XYRanges ranges = new XYRanges(plotPoints);
		
		g.setFont(this.getFont());		
		FontMetrics fontMetrics = g.getFontMetrics();
		// Half the ascent is the offset from a tick's y to a label baseline that centres the text
		// on the tick. It also serves as the top margin, so the highest label is not cut off.
		int yOffset = fontMetrics.getAscent() / 2 - 1;
		AxisData yAxisData = yAxisRenderer.calcAxisRange(ranges.y);
		List<AxisLabel> yAxisLabels = yAxisData.getLabels();
		int maxYLabelWidth = calcMaxYLabelWidth(g2, fontMetrics, yAxisLabels);

		AxisData xAxisData = xAxisRenderer.calcAxisRange(ranges.x);
		List<AxisLabel> xAxisLabels = xAxisData.getLabels();

		// The end x labels are centred on the axis ends, so half of each label's width must fit
		// inside the panel; this relies on there being at least one label.
		int xRequiredLeft = halfWidth(fontMetrics, xAxisLabels.get(0).text);
		int xRequiredRight = halfWidth(fontMetrics, xAxisLabels.get(xAxisLabels.size() - 1).text);

		// The left margin fits the widest y label plus the gap, or half the first x label,
		// whichever is larger.
		int left = Math.max(maxYLabelWidth + leftAxisSpacing, xRequiredLeft);
		int right = size.width - xRequiredRight;
		int top = yOffset;
		// The bottom margin leaves one text ascent plus the gap for the x labels.
		int bottom = size.height - (fontMetrics.getAscent() + bottomAxisSpacing);

		//fill with the plot background color
		g2.setColor(interior.getBackground());
		g2.fillRect(left, top, right - left, bottom - top);

		//create an affine function for each axis to map data to axis position.
		AffineFunction tx = new AffineFunction(xAxisData.getMin(), xAxisData.getMax(), left, right);
		// Mapping max to top and min to bottom flips y, since screen y grows downward; for an axis
		// of 0..10 with bottom 180 and top 5, m = -17.5 and 5 maps to 92.
		AffineFunction ty = new AffineFunction(yAxisData.getMin(), yAxisData.getMax(), bottom, top);

		g2.setColor(Color.BLACK);
		// plotYAxis restores black after its gridlines, so the x axis is drawn in black.
		plotYAxis(g2, yAxisData, yAxisLabels, ty, left, right, yOffset);
		plotXAxis(g2, xAxisData, xAxisLabels, tx, top, bottom);

		//lines will be clipped to the plot area to prevent bleeding out onto the axis labels.
		Shape clip = g2.getClip();
		// The earlier clip is saved and restored, so the cursor and later painting are not limited
		// to the plot area.
		g2.setClip(left, top, right - left, bottom - top);
		plotLines(g2, plotPoints, tx, ty);
		g2.setClip(clip);

		double cursor = xyGraphData.getCursor();
		// NaN is the no-cursor value that XYGraphData starts with.
		if (!Double.isNaN(cursor)) {
			g2.setColor(Color.YELLOW);
			g2.setStroke( new BasicStroke( 1.0f ) );
			int cursorX = tx.y(cursor);
			g2.drawLine(cursorX, top, cursorX, bottom);
		}
	}

	/**
	 * Draws the bottom axis line, then a 3 pixel tick and a centred label for each label value,
	 * then optional gray gridlines from top to bottom.
	 */
	private void plotXAxis(Graphics2D g2, AxisData xAxisData, List<AxisLabel> xAxisLabels, AffineFunction tx, int top, int bottom) {
		//x axis at the bottom
		g2.drawLine(tx.y(xAxisData.getMin()), bottom, tx.y(xAxisData.getMax()), bottom);
		//x axis labels
		FontMetrics fontMetrics = g2.getFontMetrics();
		// The baseline sits one ascent plus the gap below the axis, inside the bottom margin.
		int baseline = bottom + fontMetrics.getAscent() + bottomAxisSpacing;
		for (AxisLabel label : xAxisLabels) {
			int px = tx.y(label.value);
			g2.drawLine(px, bottom, px, bottom + 3);
			int x = px - halfWidth(fontMetrics, label.text);
			g2.drawString(label.text, x, baseline);
		}

		if (xAxis().getShowGridlines()) {
			g2.setColor(Color.GRAY);
			for (AxisLabel label : xAxisLabels) {
				int px = tx.y(label.value);
				g2.drawLine(px, top, px, bottom);
			}
		}
	}

	private static int halfWidth(FontMetrics fontMetrics, String text) {
		return fontMetrics.stringWidth(text) / 2;
	}

	/**
	 * Width in pixels of the widest y label, or 0 when there are no labels; used for the left
	 * margin.
	 */
	private static int calcMaxYLabelWidth(Graphics2D g2, FontMetrics fontMetrics, List<AxisLabel> yAxisLabels) {
		int maxYLabelWidth = 0;
		for (AxisLabel axisLabel : yAxisLabels) {
			Rectangle2D stringBounds = fontMetrics.getStringBounds(axisLabel.text, g2);
			maxYLabelWidth = Math.max(maxYLabelWidth, (int) stringBounds.getWidth());
		}
		return maxYLabelWidth;
	}

	/**
	 * Pixel gaps between the axes and their labels.
	 */
	private static final int leftAxisSpacing = 5;
	private static final int bottomAxisSpacing = 5;

	private void plotYAxis(Graphics2D g2, AxisData yAxisData, List<AxisLabel> yAxisLabels, AffineFunction ty, int left, int right, int yOffset) {
		//y axis at the left of the draw area
		g2.drawLine(left, ty.y(yAxisData.getMin()), left, ty.y(yAxisData.getMax()));

		//Put labels on the y axis, right aligned.
		FontMetrics fontMetrics = g2.getFontMetrics();
		for (AxisLabel label : yAxisLabels) {
			Rectangle2D b = fontMetrics.getStringBounds(label.text, g2);
			int py = ty.y(label.value);
			g2.drawLine(left - 3, py, left, py);
			// Right-aligns the label so its right edge ends leftAxisSpacing pixels before the
			// axis.
			int stringLeft = left - leftAxisSpacing - (int) b.getWidth();
			int stringBaseline = py + yOffset;
			g2.drawString(label.text, stringLeft, stringBaseline);
		}

		// Gridlines in gray, then back to black for the x axis drawn next.
		if (yAxis().getShowGridlines()) {
			g2.setColor(Color.GRAY);
			for (AxisLabel label : yAxisLabels) {
				int py = ty.y(label.value);
				g2.drawLine(left, py, right, py);
			}
			g2.setColor(Color.BLACK);
		}
	}

	/**
	 * The series index picks the color, so colors follow XYGraphData's series order.
	 */
	private void plotLines(Graphics2D g2, List<List<XYPoint>> plotPoints, AffineFunction tx, AffineFunction ty) {
		for (int i = 0; i < plotPoints.size(); i++) {
			List<XYPoint> list = plotPoints.get(i);
			Color seriesColor = getSeriesColor(i);
			dataRenderer.getStyle().plotSeries(g2, tx, ty, seriesColor, list);
		}
	}

	private static final Color[] defaultColors = {Color.RED, Color.BLUE, Color.GREEN, Color.DARK_GRAY, Color.ORANGE, Color.PINK, Color.CYAN, Color.MAGENTA};

	private Color[] colors = defaultColors;

	private Color getSeriesColor(int i) {
		// Colors cycle: with the 8 defaults, the ninth series (i = 8) is red again.
		return colors[i % colors.length];
	}

	/**
	 * Remove any NaN points.
	 * Some graph styles may not exclude those points automatically, but still get the nearest points.
	 */
	private List<XYPoint> stripNaNs(List<XYPoint> points) {
		return Feeds.of(points).filter(new Predicate<XYPoint>() {
			@Override
			public boolean y( @NotNull XYPoint xyPoint) {
				return ( !xyPoint.containsNaN() );
			}
		}).asList();
	}

	public JsbFrame show(String windowTitle, final int closeOperation) {
		return JSwingBuilder.frame(windowTitle, closeOperation, true, this);
	}


	public void setSeriesColors(Color... colors) {
		Require.notNull(colors, "colors");
		Require.noNulls(colors, "colors");
		Require.gt(colors.length, "number of colors", 0);
		// The copy keeps later changes to the caller's array out, and the length check keeps the
		// modulo in getSeriesColor from dividing by zero.
		this.colors = Arrays.copyOf(colors, colors.length);
	}

	private final InteriorRenderer interior;
	public InteriorRenderer interior() {return interior;}

	public AxisRenderer yAxis() {
		return yAxisRenderer;
	}

	public AxisRenderer xAxis() {
		return xAxisRenderer;
	}

	@Override
	public void dataChanged() {
		// repaint queues a paint rather than painting now.
		repaint();
	}

	public XYRenderer data() {
		return dataRenderer;
	}
}
