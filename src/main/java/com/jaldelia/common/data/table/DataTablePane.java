/*
 * Shows a DataTable in a Swing table whose header gives each column's statistics as a tooltip and
 * opens a popup menu on the platform's popup trigger. Both features turn the mouse x position into
 * a view column and then into a model column, so they find the right data even after columns are
 * dragged. The tooltip delays are set on the shared ToolTipManager, so they apply to every tooltip
 * in the application.
 */
package com.jaldelia.common.data.table;

import com.jaldelia.common.feed.Stats;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ToolTipManager;
import javax.swing.table.JTableHeader;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DataTablePane extends JTable {
  private final DataTable data;
  private final HeaderPopupMenu popupMenu = new HeaderPopupMenu();

  public DataTablePane(DataTable data) {
    super(data);
    this.data = data;
    setPreferredScrollableViewportSize(new Dimension(500, 70));
    setFillsViewportHeight(true);
    setAutoCreateRowSorter(true);
    ToolTipManager.sharedInstance().setInitialDelay(100);
    ToolTipManager.sharedInstance().setDismissDelay(100000);
    MouseListener popupListener = new PopupListener();
    getTableHeader().addMouseListener(popupListener);
  }

  @Nullable
  @Override
  protected JTableHeader createDefaultTableHeader() {
    // JTable calls this factory from its own constructor, before data is assigned; this is
    // harmless because the header reads data only later, when a tooltip is requested.
    return new JTableHeader(columnModel) {
      @Nullable
      @Override
      public String getToolTipText(@NotNull MouseEvent e) {
        int modelColumn = modelColumn(e);
        Stats stats = data.getColumnStats(modelColumn);
        return stats == null ? null : stats.toHtml();
      }
    };
  }

  private int modelColumn(@NotNull MouseEvent e) {
    Point p = e.getPoint();
    int index = columnModel.getColumnIndexAtX(p.x);
    return columnModel.getColumn(index).getModelIndex();
  }

  class PopupListener extends MouseAdapter {
    @Override
    public void mousePressed(@NotNull MouseEvent e) {
      showPopup(e);
    }

    @Override
    public void mouseReleased(@NotNull MouseEvent e) {
      showPopup(e);
    }

    private void showPopup(@NotNull MouseEvent e) {
      if (e.isPopupTrigger()) {
        popupMenu.click(e);
      }
    }
  }

  class HeaderPopupMenu extends JPopupMenu {
    private int columnIndex = -1;

    HeaderPopupMenu() {
      super("Pop me up!");

      add("Histogram");
      add("Rain");
    }

    public int getColumnIndex() {
      return columnIndex;
    }

    /**
     * Records the model column under the pointer so that getColumnIndex can report which column
     * the menu was opened on.
     */
    public void click(@NotNull MouseEvent e) {
      super.show(e.getComponent(), e.getX(), e.getY());
      columnIndex = modelColumn(e);
    }
  }
}
