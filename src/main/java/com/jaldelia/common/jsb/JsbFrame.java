/*
 * A JFrame that packs itself, and shows itself if asked, inside the constructor. After every
 * layout pass, unless a caller has set a non-null minimum size, it recomputes the minimum from the
 * layout and pins that value as the frame's minimum.
 */
package com.jaldelia.common.jsb;

import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JComponent;
import javax.swing.JFrame;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JsbFrame extends JFrame {
  private boolean isMinSetExternally;

  JsbFrame(String title, int closeOperation, boolean initiallyVisible, @NotNull JComponent contentPane) {
    super(title);
    final LayoutManager layout = contentPane.getLayout();
    // Resizing is turned off only when the content pane uses a JsbGridLayout that reports itself
    // as not resizable. Any other layout leaves the frame resizable.
    final boolean resizable = !(layout instanceof JsbGridLayout) || ((JsbGridLayout)layout).isResizable();
    setResizable(resizable);
    setDefaultCloseOperation(closeOperation);

    // A non-opaque content pane is rejected before it is installed, although title, resizability
    // and close operation are already set by then.
    if (!contentPane.isOpaque()) {
      throw new IllegalArgumentException("content pane must be opaque. A JPanel will work.");
    }
    setContentPane(contentPane);
    setLocationByPlatform(true);
    pack();
    setVisible(initiallyVisible);
  }

  @Override
  public void doLayout() {
    super.doLayout();
    // This step is skipped once a caller sets a non-null minimum. Passing null hands the minimum
    // back to the layout.
    if (!isMinSetExternally) {
      super.setMinimumSize(null); // Clear so getMinimumSize() is computed from the layout
      // Both calls go to super, so isMinSetExternally stays false and the minimum keeps following
      // the layout.
      super.setMinimumSize(getMinimumSize());
    }
  }

  @Override
  public void setMinimumSize(@Nullable Dimension minimumSize) {
    // Any non-null value keeps the minimum fixed until null is passed again.
    isMinSetExternally = minimumSize != null;
    super.setMinimumSize(minimumSize);
  }

  public JsbFrame debug() {
    JSwingBuilder.debug(this);
    return this;
  }
}
