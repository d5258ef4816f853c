/*
 * Static factory methods that build and configure Swing frames, dialogs, grids, menus, tabs, trees
 * and other widgets, so a window can be written as nested calls where each call returns a
 * component that serves as an argument to the next. Container builders add their children in
 * argument order. The layout helpers hBox, vBox, controlGrid and buttonBar all lead into the two
 * Grid constructors. The debug method walks a finished component tree and wraps each JComponent's
 * border in a colored line chosen by depth. It logs class, layout and preferred size, and warns
 * about populated containers whose layout is not a JsbGridLayout.
 */
package com.jaldelia.common.jsb;

import com.jaldelia.common.feed.Feed;
import com.jaldelia.common.feed.Feeds;
import com.jaldelia.common.misc.Logger;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.LayoutManager;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.RootPaneContainer;
import javax.swing.border.Border;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSwingBuilder {
  private static final Logger log = Logger.logger(JSwingBuilder.class);

  @NotNull
  public static JsbFrame frame(String title, int defaultCloseOperation, boolean initiallyVisible, @NotNull JMenuBar menuBar, @NotNull JComponent contentPane) {
    // The four-argument overload builds and packs the frame first. This overload then sets the
    // menu bar and packs again, so the final size also covers the bar. If initiallyVisible is
    // true, the frame is already on screen before the menu bar is added.
    final JsbFrame result = frame(title, defaultCloseOperation, initiallyVisible, contentPane);
    result.setJMenuBar(menuBar);
    result.pack();
    return result;
  }

  @NotNull
  public static JsbFrame frame(String title, int defaultCloseOperation, @NotNull JMenuBar menuBar, @NotNull JComponent contentPane) {
    // The frame is always shown on creation.
    return frame(title, defaultCloseOperation, true, menuBar, contentPane);
  }

  @NotNull
  public static JsbFrame frame(String title, int defaultCloseOperation, boolean initiallyVisible, @NotNull JComponent contentPane) {
    return new JsbFrame(title, defaultCloseOperation, initiallyVisible, contentPane);
  }

  @NotNull
  public static JsbFrame frame(String title, int defaultCloseOperation, @NotNull JComponent contentPane) {
    return new JsbFrame(title, defaultCloseOperation, true, contentPane);
  }

  @NotNull
  public static JDialog dialog(@Nullable Frame owner, String title, int defaultCloseOperation, @Nullable JButton defaultButton, @NotNull Component component) {
    // JDialog accepts a null owner. This constructor makes a non-modal dialog, so setVisible below
    // returns at once and the caller gets the open dialog back.
    final JDialog dialog = new JDialog(owner, title);
    dialog.setDefaultCloseOperation(defaultCloseOperation);
    // A null defaultButton leaves the root pane with no default button.
    dialog.getRootPane().setDefaultButton(defaultButton);
    // The component goes into the dialog's content pane. Packing comes after adding so the
    // dialog's size fits the component.
    addComponents(dialog, component);
    dialog.pack();
    dialog.setVisible(true);
    return dialog;
  }


  @NotNull
  public static JColorChooserFrame colorChooser(@NotNull String title, @NotNull Color startColor) {
    return new JColorChooserFrame(title, startColor);
  }

  @NotNull
  public static Grid<Component> fixedGrid(int nColumns, @NotNull Component... components) {
    return new Grid<Component>(nColumns, components);
  }

  @NotNull
  public static Grid<Component> grid(int nColumns, int resizeRow, int resizeColumn, @NotNull Component... components) {
    // resizeRow and resizeColumn pass through to Grid unchanged. hBox and vBox pass 0 for the axis
    // they do not use.
    return new Grid<Component>(nColumns, resizeRow, resizeColumn, components);
  }

  @NotNull
  public static JPanel panel(@NotNull Component component) {
    final JPanel panel = new JPanel();
    // The panel keeps JPanel's default FlowLayout.
    addComponents(panel, component);
    return panel;
  }

  @NotNull
  public static JScrollPane scrollTable(TableModel tableModel) {
    // Row sorting is on unless the two-argument overload is used.
    return scrollTable(tableModel, true);
  }

  @NotNull
  public static JScrollPane scrollTable(TableModel tableModel, boolean sortable) {
    JTable table = table(tableModel);
    // When sortable is true, the table makes a row sorter for its model, so clicking a column
    // header sorts the rows.
    table.setAutoCreateRowSorter(sortable);
    return scrollPane(table);
  }

  @NotNull
  public static JScrollPane scrollPane(@NotNull Component component) {
    final JScrollPane scrollPane = new JScrollPane(component);
    // Filling the viewport height makes a table with few rows still span the whole visible area of
    // the scroll pane.
    if (component instanceof JTable) {
      ((JTable)component).setFillsViewportHeight(true);
    }
    return scrollPane;
  }

  @NotNull
  public static JSplitPane splitPane(boolean vertical, @NotNull Component first, @NotNull Component second) {
    // When vertical is true, first sits above second; when false, they sit side by side.
    final int orientation = vertical ? JSplitPane.VERTICAL_SPLIT : JSplitPane.HORIZONTAL_SPLIT;
    return new JSplitPane(orientation, first, second);
  }


  @NotNull
  public static Grid<Component> hBox(@NotNull Component... components) {
    // Integer.MAX_VALUE is passed as the column count so the components form a single row. vBox
    // passes 1 instead, giving a single column.
    return fixedGrid(Integer.MAX_VALUE, components);
  }

  @NotNull
  public static Grid<Component> hBox(int resizeColumn, @NotNull Component... components) {
    // Row 0 is passed as the resize row because a single-row box has only row 0. resizeColumn is
    // the index of the component's column that is handed on as the resizing one.
    return grid(Integer.MAX_VALUE, 0, resizeColumn, components);
  }

  @NotNull
  public static Grid<Component> vBox(@NotNull Component... components) {
    return fixedGrid(1, components);
  }

  @NotNull
  public static Grid<Component> vBox(int resizeRow, @NotNull Component... components) {
    return grid(1, resizeRow, 0, components);
  }

  private static void addComponents(@NotNull Container container, @NotNull Component... components) {
    for (Component component : components) {
      // Children are appended in argument order, which fixes their order within the container.
      container.add(component);
    }
  }

  @NotNull
  public static Grid<Component> controlGrid(@NotNull Feed<Control> controls) {
    // The grid has two columns, with labels in column 0 and controls in column 1. resizeColumn 1
    // names the control column, and resizeRow -1 is handed to Grid as is. Spacing is set before
    // any child is added.
    final Grid<Component> grid = grid(2, -1, 1).spacing(5, 0);
    for (Control control : controls) {
      // Each Control adds exactly two cells, its label and then its component, so every grid row
      // pairs one label with its control.
      grid.add(control.label);
      grid.add(control.getComponent());
    }
    // Right-aligning column 0 makes each label end next to its control.
    grid.alignColumn(0, Component.RIGHT_ALIGNMENT);
    return grid;
  }

  @NotNull
  public static Grid<Component> controlGrid(@NotNull Control... controls) {
    // Wraps the varargs array as a Feed and delegates to the Feed overload.
    return controlGrid(Feeds.of(controls));
  }

  @NotNull
  public static Control control(String label, Component control) {
    return new Control(label, control);
  }

  @NotNull
  public static Grid<Component> buttonBar(boolean alignRight, @NotNull JButton... buttons) {
    // The column count equals the button count, so all buttons share one row. Spacing and border
    // are both 5, and alignX passes either RIGHT_ALIGNMENT or LEFT_ALIGNMENT on to the grid.
    return fixedGrid(buttons.length, buttons).spacing(5).border(5).alignX(alignRight ? Component.RIGHT_ALIGNMENT : Component.LEFT_ALIGNMENT);
  }

  @NotNull
  public static JMenuBar menuBar(@NotNull JMenu... menus) {
    final JMenuBar bar = new JMenuBar();
    for (JMenu menu : menus) {
      bar.add(menu);
    }
    return bar;
  }

  @NotNull
  public static JMenu menu(String title, char mnemonic, @NotNull JMenuItem... menuItems) {
    final JMenu menu = new JMenu(title);
    menu.setMnemonic(mnemonic);
    for (JMenuItem menuItem : menuItems) {
      // A null entry, such as the one menuSeparator returns, becomes a separator instead of an
      // item, so separators can be written inline among the items.
      if (menuItem != null) {
        menu.add(menuItem);
      } else {
        menu.addSeparator();
      }
    }
    return menu;
  }

  @NotNull
  public static JMenuItem menuItem(String text, char mnemonic) {
    return new JMenuItem(text, mnemonic);
  }

  @NotNull
  public static JMenuItem menuItem(char mnemonic, Action action) {
    final JMenuItem menuItem = new JMenuItem(action);
    menuItem.setMnemonic(mnemonic);
    return menuItem;
  }

  @NotNull
  public static JCheckBoxMenuItem menuCheckBox(char mnemonic, Action action) {
    final JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem(action);
    menuItem.setMnemonic(mnemonic);
    return menuItem;
  }

  // A null entry is turned into a separator by menu(...)
  @Nullable
  public static JMenuItem menuSeparator() {
    return null;
  }


  /**
   * Holds a tab title and its component until tabbedPane reads the private fields. It keeps no
   * other state.
   */
  public static class Tab {
    private final String text;
    private final Component component;

    public Tab(String text, Component component) {
      this.text = text;
      this.component = component;
    }
  }

  @NotNull
  public static JsbTabbedPane tabbedPane(int placement, @NotNull Tab... tabs) {
    final JsbTabbedPane tabbedPane = new JsbTabbedPane();
    // Tabs are added in argument order, so the first Tab gets index 0.
    tabbedPane.setTabPlacement(placement);
    for (Tab tab : tabs) {
      tabbedPane.addTab(tab.text, tab.component);
    }
    return tabbedPane;
  }

  @NotNull
  public static Tab tab(String text, Component component) {
    return new Tab(text, component);
  }

  @NotNull
  public static JTextArea textArea(boolean editable, String contents) {
    JTextArea textArea = new JTextArea(contents);
    textArea.setEditable(editable);
    return textArea;
  }

  @NotNull
  public static JsbTextField textField() {
    return new JsbTextField();
  }

  @NotNull
  public static JsbTextField textField(String text) {
    return new JsbTextField().text(text);
  }


  @NotNull
  public static JLabel label(String contents) {
    return new JLabel(contents);
  }

  @NotNull
  public static JLabel label(String contents, Dimension preferredSize, int horizontalAlignment) {
    final JLabel label = new JLabel(contents, horizontalAlignment);
    label.setPreferredSize(preferredSize);
    return label;
  }

  @NotNull
  public static JLabel label(String contents, int horizontalAlignment) {
    return new JLabel(contents, horizontalAlignment);
  }

  @NotNull
  public static Dimension dim(int width, int height) {
    return new Dimension(width, height);
  }


  @NotNull
  public static JTable table(TableModel tableModel) {
    return new JTable(tableModel);
  }

  @NotNull
  public static JComboBox comboBox(@NotNull List<?> items) {
    // Copies the list into an Object array in list order and delegates to the varargs overload.
    return comboBox(items.toArray(new Object[items.size()]));
  }

  @NotNull
  public static <T> JComboBox comboBox(T... items) {
    return new JComboBox<T>(items);

  }


  @NotNull
  public static JButton button(String text) {
    return new JButton(text);
  }

  @NotNull
  public static JButton button(Action action) {
    return new JButton(action);
  }

  @NotNull
  public static JRadioButton radioButton(Action action) {
    return new JRadioButton(action);
  }

  @NotNull
  public static JTree tree(boolean expandAll, MutableTreeNode... nodes) {
    // The given nodes hang under a made-up root labelled "Root Node". setupTree hides that root,
    // so the nodes show as top-level entries.
    final JTree tree = new JTree(node("Root Node", nodes));
    return setupTree(expandAll, tree);
  }

  @NotNull
  public static JTree tree(boolean expandAll, @NotNull List<? extends MutableTreeNode> nodes) {
    final JTree tree = new JTree(node("Root Node", nodes));
    return setupTree(expandAll, tree);
  }

  @NotNull
  private static JTree setupTree(boolean expandAll, @NotNull JTree tree) {
    tree.setRootVisible(false);
    // Root handles are shown so the top-level nodes can still be expanded and collapsed while the
    // root is hidden.
    tree.setShowsRootHandles(true);
    if (expandAll) {
      // getRowCount() is read again on every pass because expanding a row inserts its children as
      // new rows right below it. Looping up to the growing count therefore expands every level,
      // not only the top one.
      for (int i = 0; i < tree.getRowCount(); i++) {
        tree.expandRow(i);
      }
    }
    return tree;
  }

  @NotNull
  public static DefaultMutableTreeNode node(String text, @NotNull MutableTreeNode... subnodes) {
    final DefaultMutableTreeNode node = new DefaultMutableTreeNode(text);
    for (MutableTreeNode subnode : subnodes) {
      // DefaultMutableTreeNode.add first detaches a node from its previous parent. Passing the
      // same node twice therefore moves it to the end instead of adding a copy.
      node.add(subnode);
    }
    return node;
  }

  @NotNull
  public static DefaultMutableTreeNode node(String text, @NotNull List<? extends MutableTreeNode> subnodes) {
    final DefaultMutableTreeNode node = new DefaultMutableTreeNode(text);
    for (MutableTreeNode subnode : subnodes) {
      node.add(subnode);
    }
    return node;
  }

  public static void debug(@NotNull Component component) {
    // For a JFrame, the walk starts at the content pane instead of the frame. The frame is then
    // repacked because the added 5-pixel borders enlarge the preferred sizes.
    if (component instanceof JFrame) {
      JFrame frame = (JFrame)component;
      setDebugBordersTree(frame.getContentPane(), 0);
      frame.pack();
    } else {
      setDebugBordersTree(component, 0);
    }
    // Revalidation makes the layout run again with the new border insets.
    component.revalidate();
  }

  private static void setDebugBordersTree(@NotNull Component component, int indent) {
    final StringBuilder msg = new StringBuilder();
    appendIndent(indent, msg);
    msg.append(classNameAndLayout(component));
    if (component instanceof JComponent) {
      JComponent jc = (JComponent)component;
      Color borderColor;
      // Colors cycle with depth: depths 0 and 3 get red, 1 and 4 blue, 2 and 5 green, so each
      // level differs from its parent and children.
      switch (indent % 3) {
        case 0:
          borderColor = Color.RED;
          msg.append(" [RED]");
          break;
        case 1:
          borderColor = Color.BLUE;
          msg.append(" [BLUE]");
          break;
        default:
          borderColor = Color.GREEN;
          msg.append(" [GREEN]");
          break;
      }

      final Border debugBorder = BorderFactory.createLineBorder(borderColor, 5);
      Border border = jc.getBorder();
      // An existing border is kept inside the debug border. Calling debug a second time therefore
      // nests one more colored line around each component.
      if (border == null) {
        jc.setBorder(debugBorder);
      } else {
        jc.setBorder(BorderFactory.createCompoundBorder(debugBorder, border));
      }
    }

    // Children of a JComboBox are neither walked nor checked for their layout.
    if (component instanceof Container && !(component instanceof JComboBox)) {
      final Container container = (Container)component;

      Component[] components = container.getComponents();

      // Children are handled before this component's own line is logged at the end. The log
      // therefore lists each node after all its descendants, with deeper nodes indented further.
      for (Component child : components) {
        setDebugBordersTree(child, indent+1);
      }
      if (components.length > 0) {
        final LayoutManager layout = container.getLayout();
        // Only containers with at least one child are checked. Any layout other than
        // JsbGridLayout, including none, produces a warning naming the container class, its name
        // if set, and the layout class.
        if (layout == null || !(layout instanceof JsbGridLayout)) {
          final StringBuilder warning = new StringBuilder();
          appendIndent(indent, warning);
          warning.append(container.getClass().getSimpleName());

          if (container.getName() != null) {
            warning.append(".").append(container.getName());
          }
          warning.append(" Layout manager is ");
          if (layout == null) {
            warning.append("null");
          } else {
            warning.append("a ").append(layout.getClass().getSimpleName());
          }
          log.warn(warning);
        }
      }
    }
    // The preferred size is read after this component and all its descendants have their debug
    // borders, so it reflects the added insets.
    final Dimension size = component.getPreferredSize();
    msg.append("  ").append(size.width).append("x").append(size.height);
    log.info(msg);
  }

  @NotNull
  public static JPanel solidPanel(@NotNull Color color) {
    final JPanel panel = new JPanel();
    // Minimum, preferred and maximum sides of 10, 100 and 1000 pixels give a layout room to shrink
    // or stretch the colored block.
    panel.setMinimumSize(dim(10, 10));
    panel.setPreferredSize(dim(100, 100));
    panel.setMaximumSize(dim(1000, 1000));
    panel.setBackground(color);
    return panel;
  }

  private static void appendIndent(int indent, StringBuilder msg) {
    for (int i = 0; i < indent; i++) {
      msg.append(' ');
    }
  }


  @NotNull
  static String classNameAndLayout(@NotNull Component component) {
    StringBuilder msg = new StringBuilder();
    msg.append(className(component));
    if (component instanceof RootPaneContainer) {
      final JLayeredPane layeredPane = ((RootPaneContainer)component).getLayeredPane();
      final LayoutManager layout = layeredPane.getLayout();
      msg.append(": Root w/").append(className(layout));
    } else if (component instanceof Container) {
      msg.append(": ").append(className(((Container)component).getLayout()));
    }
    return msg.toString();
  }

  private static String className(@Nullable Object o) {
    if (o == null) {
      return "<null>";
    } else {
      return o.getClass().getSimpleName();
    }
  }
}
