/*
 * Checks the XY graph by painting an XYCore into an off-screen 400x200 image and testing pixel
 * colours at data points. The Recorder style saves the x and y pixel maps and every point list it
 * is given, then draws lines, so the at helper can turn data coordinates into pixels. paint must
 * run before at or anywhere, because both read the image and recorder it sets. Window tests build
 * frames on the event thread and dispose them in finally blocks.
 */
package com.jaldelia.common.graph.xy;

import com.jaldelia.common.graph.LineStyle;
import com.jaldelia.common.graph.Style;
import com.jaldelia.common.graph.x.AffineFunction;
import com.jaldelia.common.jsb.JSwingBuilder;
import com.jaldelia.common.jsb.JsbFrame;
import com.jaldelia.common.math.function.oned.PlottableFunction;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class XYGraphTest {

	/**
	 * Short name for the exception class passed to assertThrows.
	 */
	private static final Class<IllegalArgumentException> IAE = IllegalArgumentException.class;

	/**
	 * The NaN y at x = 3 is the case under test: the window test expects only 4 of these 5 points
	 * to reach the style, with the line still joining (2,1) to (4,3).
	 */
	private static final XYSeries zigzag = new XYSeries() {
		public List<XYPoint> getPoints() {
			return List.of(new XYPoint(0, 0), new XYPoint(1, 2), new XYPoint(2, 1), new XYPoint(3, Double.NaN), new XYPoint(4, 3));
		}
		public String getName() {return "zigzag";}
	};

	private static final XYSeries sine = new FunctionXYSeries("sin", new PlottableFunction() {
		public double getMin() {return 0;}
		public double getMax() {return 2 * Math.PI;}
		public double y(double x) {return Math.sin(x);}
	});

	/** Records the pixel maps and points it is handed, and draws lines. */
	private static class Recorder implements Style {
		/**
		 * Overwritten on every plotSeries call, so after a paint these hold the maps of the last
		 * series drawn.
		 */
		AffineFunction tx, ty;
		final List<List<XYPoint>> series = new ArrayList<>();

		/**
		 * Records before drawing, then delegates to LineStyle so real pixels exist for the colour
		 * checks.
		 */
		public void plotSeries(Graphics2D g2, AffineFunction tx, AffineFunction ty, Color color, List<XYPoint> points) {
			this.tx = tx;
			this.ty = ty;
			series.add(points);
			new LineStyle().plotSeries(g2, tx, ty, color, points);
		}
	}

	private BufferedImage image;
	private Recorder rec;

	/**
	 * A fresh Recorder on each call means series counts only this paint. Sizing the core to the
	 * image keeps the pixel maps inside the image bounds.
	 */
	private void paint(XYCore core) {
		rec = new Recorder();
		core.data().setStyle(rec);
		core.setSize(400, 200);
		image = new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		core.paint(g);
		g.dispose();
	}

	/** True if the pixel at data point (x, y), or one next to it, has the colour. */
	private boolean at(double x, double y, Color c) {
		// A 3x3 neighbourhood absorbs a one-pixel rounding offset. A point that maps to the image
		// edge or beyond makes getRGB throw. Both TYPE_INT_RGB pixels and opaque Colors report
		// alpha 255, so the int comparison is exact.
		int px = rec.tx.y(x), py = rec.ty.y(y);
		for (int dx = -1; dx <= 1; dx++)
			for (int dy = -1; dy <= 1; dy++)
				if (image.getRGB(px + dx, py + dy) == c.getRGB())
					return true;
		return false;
	}

	/**
	 * Scans every pixel, for colours whose position is not pinned down, such as the cursor.
	 */
	private boolean anywhere(Color c) {
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++)
				if (image.getRGB(x, y) == c.getRGB())
					return true;
		return false;
	}

	@Test
	public void plotsSeriesInWindow() throws Exception {
		XYGraphData data = new XYGraphData(zigzag, sine);
		data.setCursor(1.5);
		JsbFrame[] frame = new JsbFrame[1];
		XYGraph[] graph = new XYGraph[1];
		// Swing components are built on the event thread; the one-element arrays carry the results
		// out of the lambda.
		SwingUtilities.invokeAndWait(() -> {
			graph[0] = new XYGraph("Demo", data);
			graph[0].interior().setBackground(Color.LIGHT_GRAY);
			frame[0] = JSwingBuilder.frame("XY", WindowConstants.DISPOSE_ON_CLOSE, graph[0]);
		});
		try {
			assertTrue(frame[0].isShowing());
			// Child 0 of the graph is the title label and child 1 is the plotting core.
			assertEquals("Demo", ((JLabel) graph[0].getComponent(0)).getText());
			XYCore core = (XYCore) graph[0].getComponent(1);
			assertSame(data, graph[0].getGraphData());
			SwingUtilities.invokeAndWait(() -> paint(core));
		} finally {
			// Disposing in finally keeps a failed assertion from leaving the window open.
			SwingUtilities.invokeAndWait(frame[0]::dispose);
		}
		// x axis 0..8 and y axis -1..3 fill the plot area
		assertTrue(rec.tx.y(0) < 30 && rec.tx.y(8) > 380 && rec.tx.y(8) < 400);
		// Pixel rows grow downward, so the top of the y range (3) maps near row 0 and the bottom
		// (-1) maps near row 200.
		assertTrue(rec.ty.y(3) < 10 && rec.ty.y(-1) > 170 && rec.ty.y(-1) < 200);
		// Five points went in; the NaN one is not handed to the style.
		assertEquals(4, rec.series.get(0).size());
		// (3, 2) is the midpoint of the segment from (2, 1) to (4, 3), so red there shows the line
		// spans the NaN gap. The first series is expected red and the second blue.
		assertTrue("red bridges (2,1) to (4,3)", at(3, 2, Color.RED));
		assertTrue(at(1, 2, Color.RED));
		assertTrue("blue sine", at(5, Math.sin(5), Color.BLUE));
		assertTrue("yellow cursor", at(1.5, 0.5, Color.YELLOW));
		// (7, 2.5) lies clear of both series and the cursor, so the background set on the interior
		// shows there.
		assertTrue("interior", at(7, 2.5, Color.LIGHT_GRAY));
	}

	@Test
	public void showOpensFrameOnCore() throws Exception {
		XYGraphData data = new XYGraphData(List.of(zigzag));
		SwingUtilities.invokeAndWait(() -> data.show("shown", WindowConstants.DISPOSE_ON_CLOSE));
		for (Frame f : Frame.getFrames()) {
			if ("shown".equals(f.getTitle()) && f.isShowing()) {
				XYCore core = (XYCore) ((JFrame) f).getContentPane();
				assertSame(data, core.getGraphData());
				SwingUtilities.invokeAndWait(f::dispose);
				return;
			}
		}
		fail("no frame shown");
	}

	@Test
	public void gridlinesOnBothAxes() {
		XYCore core = new XYCore(new XYGraphData(zigzag, sine));
		paint(core);
		// With gridlines off, the plot area at these points is white.
		assertTrue(at(6, 2.5, Color.WHITE));
		assertTrue(at(7, 2, Color.WHITE));
		core.xAxis().setShowGridlines(true);
		core.yAxis().setShowGridlines(true);
		paint(core);
		// x = 6 and y = 2 are expected to carry gridlines once both axes have them switched on.
		assertTrue("vertical gridline", at(6, 2.5, Color.GRAY));
		assertTrue("horizontal gridline", at(7, 2, Color.GRAY));
	}

	@Test
	public void seriesColoursLiveUpdatesAndCursor() {
		XYGraphData data = new XYGraphData(zigzag, sine);
		XYCore core = new XYCore(data);
		int[] fired = {0};
		data.addListener(() -> fired[0]++);

		Color[] colors = {Color.GREEN};
		// One colour is applied to both series. Changing the array afterwards has no effect, as
		// the red check below shows.
		core.setSeriesColors(colors);
		colors[0] = Color.RED;
		data.setCursor(1.5);
		paint(core);
		assertTrue(at(3, 2, Color.GREEN));
		assertTrue(at(5, Math.sin(5), Color.GREEN));
		assertTrue(anywhere(Color.YELLOW));
		assertFalse(anywhere(Color.RED));

		data.setCursor(Double.NaN);
		data.setSeries(List.of(sine));
		paint(core);
		// A NaN cursor position draws no cursor at all.
		assertFalse("NaN hides the cursor", anywhere(Color.YELLOW));
		assertEquals(1, rec.series.size());
		// Three data changes fired: two setCursor calls and setSeries. The setStyle calls made by
		// paint and the setSeriesColors call on the core add nothing.
		assertEquals(3, fired[0]);

		// An empty colour list, a null element and a null array are all rejected.
		assertThrows(IAE, () -> core.setSeriesColors());
		assertThrows(IAE, () -> core.setSeriesColors(Color.RED, null));
		assertThrows(IAE, () -> core.setSeriesColors((Color[]) null));
	}
}
