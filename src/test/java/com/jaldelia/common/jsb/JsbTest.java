/*
 * Exercises the JSwingBuilder factories and the jsb component classes: grid layout geometry,
 * labelled controls, button bars, menus, tabs, tables, trees, debug borders, frames, dialogs, the
 * colour chooser and the file chooser with its remembered folder. Layout checks size a container
 * and call doLayout directly, with no window shown. Window tests create windows on the event
 * thread, collect them and dispose them in finally. The file chooser test runs each chooser call
 * on the event thread and answers its dialog from the test thread through Gui.choose, then polls
 * for the result with await.
 */
package com.jaldelia.common.jsb;

import com.jaldelia.common.dev.Gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

import static com.jaldelia.common.jsb.JSwingBuilder.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class JsbTest {

	/** A component whose min, preferred and max sizes are all w x h. */
	private static Grid<Component> box(int w, int h) {
		// An empty Grid with min, preferred and max sizes pinned, so the layout sums in the tests
		// come out exact.
		return new Grid<Component>(1).minSize(w, h).prefSize(w, h).maxSize(w, h);
	}

	private static void edt(Runnable r) throws Exception {
		// invokeAndWait wraps anything thrown inside r in an InvocationTargetException, so a
		// failed assertion on the event thread still fails the test.
		SwingUtilities.invokeAndWait(r);
	}

	private static void layout(Container c, int w, int h) {
		// Lays the container out without showing it in a window.
		c.setSize(w, h);
		c.doLayout();
	}

	/**
	 * A shared action that counts its firings in the static fired field; tests reset fired to 0
	 * before checking it.
	 */
	private static final AbstractAction count = new AbstractAction("count") {
		public void actionPerformed(ActionEvent e) {
			fired++;
		}
	};
	private static int fired;

	@Test
	public void gridsPlaceSizeAndAlign() {
		Grid<Component> a = box(30, 10), b = box(20, 20), c = box(10, 5).alignX(1f);
		Grid<Component> g = fixedGrid(2, a, b, c).spacing(4, 6).border(3);
		// Worked: columns are 30 wide (a) and 20 wide (b), rows are 20 high (b) and 5 high (c).
		// Width is 3 + 30 + 4 + 20 + 3 = 60 and height is 3 + 20 + 6 + 5 + 3 = 37, so spacing(4,
		// 6) puts 4 between columns and 6 between rows.
		assertEquals(new Dimension(60, 37), g.getPreferredSize());
		assertEquals(g.getPreferredSize(), g.getMaximumSize());
		layout(g, 60, 37);
		// b starts at 3 + 30 + 4 = 37. c sits in row 2 at y = 3 + 20 + 6 = 29, and alignX(1f)
		// pushes it to the right of its 30-wide column: 3 + 30 - 10 = 23.
		assertEquals(new Rectangle(3, 3, 30, 10), a.getBounds());
		assertEquals(new Rectangle(37, 3, 20, 20), b.getBounds());
		assertEquals(new Rectangle(23, 29, 10, 5), c.getBounds());
		// The grid keeps its own layout manager and refuses a replacement.
		assertThrows(UnsupportedOperationException.class, () -> g.setLayout(null));

		JComponent solid = solidPanel(Color.RED);
		Grid<Component> h = hBox(1, box(30, 10), solid);
		// From these sizes, the solid panel adds 10 to the minimum width and 1000 to the maximum,
		// next to the fixed 30-wide box.
		assertEquals(new Dimension(40, 10), h.getMinimumSize());
		assertEquals(new Dimension(1030, 1000), h.getMaximumSize());
		layout(h, 200, 50);
		// At 200x50 the box keeps its 30 width and the solid panel takes the remaining 170 and the
		// full 50 height.
		assertEquals(new Rectangle(30, 0, 170, 50), solid.getBounds());
		// vBox height is 10 + 5 + 20 = 35 with spacing 5, and its width is the widest child, 30.
		// The hBox below has no spacing: 30 + 20 = 50.
		assertEquals(new Dimension(30, 35), vBox(box(30, 10), box(20, 20)).spacing(5).getPreferredSize());
		assertEquals(new Dimension(50, 20), hBox(box(30, 10), box(20, 20)).getPreferredSize());
		assertEquals(0.5f, vBox().align(0.5f, 1f).getAlignmentX(), 0);
	}

	@Test
	public void formsControlsAndButtonBars() {
		JSlider slider = new JSlider();
		JComboBox<?> combo = comboBox("a", "b");
		Control name = control("Name", textField("x").columns(5));
		Control longer = control("Longer label", combo);
		Grid<Component> form = controlGrid(name, longer, control("Slide", slider));
		layout(form, 300, form.getPreferredSize().height);
		Rectangle n = name.label.getBounds(), l = longer.label.getBounds();
		// The label right edges line up while the shorter "Name" starts further right, so labels
		// are right-aligned in one column. The combo ending at 300 shows that components stretch
		// to the grid width.
		assertEquals(n.x + n.width, l.x + l.width);
		assertTrue(n.x > l.x);
		assertEquals(300, combo.getX() + combo.getWidth());

		longer.setAction(count);
		// setAction on a combo control hands the action to the combo itself.
		assertSame(count, combo.getAction());
		control("Slide", slider).setAction(count);
		fired = 0;
		// For a slider control, a value change fires the action once.
		slider.setValue(slider.getValue() + 1);
		assertEquals(1, fired);
		// The text field control rejects setAction with IllegalStateException.
		assertThrows(IllegalStateException.class, () -> name.setAction(count));
		name.setEnabled(false);
		// Disabling a control disables both its component and its label.
		assertFalse(name.getComponent().isEnabled() || name.label.isEnabled());

		JButton ok = button("OK"), cancel = button(count);
		Grid<Component> bar = buttonBar(true, ok, cancel);
		assertEquals(1f, bar.getAlignmentX(), 0);
		// Right-aligned bar whose preferred width is the two buttons plus 15 pixels.
		assertEquals(15 + ok.getPreferredSize().width + cancel.getPreferredSize().width, bar.getPreferredSize().width);

		CheckBoxGrid boxes = new CheckBoxGrid("Options", 2, "a", "b", "c");
		boxes.getComponentFeed().asList().get(1).setSelected(true);
		boxes.getComponentFeed().asList().get(2).setSelected(true);
		// Only the selected boxes are reported, in grid order.
		assertEquals(List.of("b", "c"), boxes.getSelectedTexts().asList());
		assertEquals("Options", ((TitledBorder) boxes.getBorder()).getTitle());
	}

	@Test
	public void menusTabsAndWidgets() {
		JMenu file = menu("File", 'F', menuItem("Open", 'O'), menuSeparator(), menuItem('Q', count), menuCheckBox('C', count));
		JMenuBar bar = menuBar(file);
		assertEquals(1, bar.getMenuCount());
		assertEquals(4, file.getItemCount());
		// The separator counts as an item, but JMenu.getItem returns null for a position that
		// holds no JMenuItem.
		assertNull(file.getItem(1));
		// menuItem given a mnemonic and an action uses that char as the item's mnemonic.
		assertEquals('Q', file.getItem(2).getMnemonic());

		JsbTabbedPane tabs = tabbedPane(SwingConstants.BOTTOM, tab("A", label("a")), tab("B", label("b"))).prefSize(50, 40);
		assertEquals(2, tabs.getTabCount());
		assertEquals("B", tabs.getTitleAt(1));
		assertEquals(SwingConstants.BOTTOM, tabs.getTabPlacement());
		assertEquals(new Dimension(50, 40), tabs.getPreferredSize());

		DefaultTableModel model = new DefaultTableModel(3, 2);
		JTable table = (JTable) scrollTable(model).getViewport().getView();
		// By default the table gets a row sorter and fills the viewport height; passing false
		// leaves the sorter out.
		assertNotNull(table.getRowSorter());
		assertTrue(table.getFillsViewportHeight());
		assertNull(((JTable) scrollTable(model, false).getViewport().getView()).getRowSorter());

		JTree tree = tree(true, node("a", node("a1")), node("b"));
		assertFalse(tree.isRootVisible());
		// Three rows with the root hidden are a, a1 and b, so the child of a is already shown.
		assertEquals(3, tree.getRowCount());
		assertEquals(2, tree(false, List.of(node("a", node("a1")), node("b"))).getRowCount());

		assertFalse(textField().editable(false).isEditable());
		assertEquals("t", textArea(false, "t").getText());
		assertEquals(2, comboBox(List.of("x", "y")).getItemCount());
		assertEquals(SwingConstants.RIGHT, label("r", dim(5, 5), SwingConstants.RIGHT).getHorizontalAlignment());
	}

	@Test
	public void debugBordersByDepth() {
		JLabel leaf = label("leaf");
		leaf.setBorder(new LineBorder(Color.BLACK));
		Grid<Component> inner = hBox(leaf);
		Grid<Component> outer = vBox(inner);
		int width = outer.getPreferredSize().width;
		// Borders go by nesting depth: red on the outer box, blue on the inner one, and green
		// wrapped around the leaf's own border in a CompoundBorder.
		debug(outer);
		assertEquals(Color.RED, ((LineBorder) outer.getBorder()).getLineColor());
		assertEquals(Color.BLUE, ((LineBorder) inner.getBorder()).getLineColor());
		CompoundBorder leafBorder = (CompoundBorder) leaf.getBorder();
		assertEquals(Color.GREEN, ((LineBorder) leafBorder.getOutsideBorder()).getLineColor());
		// The added borders widen outer's preferred size by 30 pixels in total.
		assertEquals(width + 30, outer.getPreferredSize().width);
	}

	@Test
	public void framesDialogsAndColours() throws Exception {
		List<Window> windows = new ArrayList<>();
		try {
			edt(() -> {
				JsbFrame fixed = frame("fixed", WindowConstants.DISPOSE_ON_CLOSE, fixedGrid(1, box(30, 10)));
				JsbFrame resizable = frame("resizable", WindowConstants.DISPOSE_ON_CLOSE, menuBar(menu("M", 'M')), hBox(1, box(30, 10), solidPanel(Color.RED)));
				windows.add(fixed);
				windows.add(resizable);
				assertTrue(fixed.isShowing());
				// A frame around a fixed grid cannot be resized, while one around a stretching
				// hBox can.
				assertFalse(fixed.isResizable());
				assertTrue(resizable.isResizable());
				assertEquals(1, resizable.getJMenuBar().getMenuCount());
				// The frame's minimum size is smaller than its width after opening.
				assertTrue(resizable.getMinimumSize().width < resizable.getWidth());
				resizable.setMinimumSize(dim(300, 300));
				resizable.doLayout();
				// A minimum size set by hand survives a later doLayout.
				assertEquals(dim(300, 300), resizable.getMinimumSize());
				Grid<Component> clear = vBox();
				clear.setOpaque(false);
				// This combination of the false argument with non-opaque content is rejected.
				assertThrows(IllegalArgumentException.class, () -> frame("clear", WindowConstants.DISPOSE_ON_CLOSE, false, clear));

				JButton ok = button("OK");
				// With a null owner the dialog opens non-modal, so this call does not block the
				// event thread. The OK button becomes the root pane's default button.
				JDialog dialog = dialog(null, "dialog", WindowConstants.DISPOSE_ON_CLOSE, ok, label("text"));
				windows.add(dialog);
				assertTrue(dialog.isShowing() && !dialog.isModal());
				assertSame(ok, dialog.getRootPane().getDefaultButton());

				JColorChooserFrame chooser = colorChooser("colour", Color.RED);
				windows.add(chooser);
				assertTrue(chooser.isShowing());
				assertEquals(Color.RED, chooser.getColor());
				fired = 0;
				chooser.addChangeListener(e -> fired++);
				chooser.setColor(Color.BLUE);
				// One setColor fires the change listener once.
				assertEquals(1, fired);
			});
		} finally {
			edt(() -> windows.forEach(Window::dispose));
		}
	}

	@Test
	public void fileChooserKeepsFolderAndFilters() throws Exception {
		// The chooser keeps its folder under the "File Dir" key in the preference node of
		// JsbTest's package; finally removes it so runs do not affect one another.
		Preferences prefs = Preferences.userNodeForPackage(JsbTest.class);
		// The chosen file need not exist; only its folder is created.
		File dir = new File("target/chooser").getAbsoluteFile();
		dir.mkdirs();
		File chosen = new File(dir, "a.txt");
		List<File> got = new ArrayList<>();
		List<File> saved = new ArrayList<>();
		try {
			JsbFileChooser files = new JsbFileChooser(null, JsbTest.class, "Text", new String[]{"TXT"});
			// chooseFile shows its dialog and waits, so it runs later on the event thread while
			// the test thread answers it through Gui.choose.
			SwingUtilities.invokeLater(() -> files.chooseFile(got::add));
			JFileChooser fc = Gui.choose(chosen);
			await(() -> !got.isEmpty());
			assertEquals(List.of(chosen), got);
			// The remembered folder is the parent of the chosen file.
			assertEquals(dir.getPath(), prefs.get("File Dir", null));
			// The "TXT" filter matches regardless of case, rejects other extensions, and the
			// accept-all filter is switched off.
			assertTrue(fc.getFileFilter().accept(new File("B.TXT")));
			assertFalse(fc.getFileFilter().accept(new File("b.csv")));
			assertFalse(fc.isAcceptAllFileFilterUsed());

			// a new chooser opens in the kept folder; cancelling gives null
			JsbFileChooser other = new JsbFileChooser(null, JsbTest.class);
			// A null result from cancelling is still added, so await sees the list fill.
			SwingUtilities.invokeLater(() -> saved.add(other.saveFile(null)));
			assertEquals(dir, Gui.choose(null).getCurrentDirectory());
			await(() -> !saved.isEmpty());
			assertNull(saved.get(0));

			// a root has no parent, so picking one keeps the root itself
			File root = File.listRoots()[0];
			got.clear();
			// In directory mode, picking a root stores the root's own path because it has no
			// parent.
			SwingUtilities.invokeLater(() -> files.chooseFile(got::add, JFileChooser.DIRECTORIES_ONLY));
			Gui.choose(root);
			await(() -> !got.isEmpty());
			assertEquals(List.of(root), got);
			assertEquals(root.getPath(), prefs.get("File Dir", null));
		} finally {
			prefs.remove("File Dir");
		}
		// Extensions come back lower-case. A name whose only dot is first, or a name ending in a
		// dot, has an empty extension.
		assertEquals("txt", JsbFileChooser.getExtension(new File("Report.TXT")));
		assertEquals("", JsbFileChooser.getExtension(new File(".profile")));
		assertEquals("", JsbFileChooser.getExtension(new File("a.")));
	}

	/**
	 * Polls at most 100 times at 50 ms, about 5 seconds. It returns quietly on timeout and leaves
	 * the failure to the assertion that follows.
	 */
	private static void await(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
	}
}
