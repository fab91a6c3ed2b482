/*
 * A centered Swing label showing an axis model's name, optionally wrapped in centered HTML so long
 * names can wrap, which shows its tooltip only when truncated.
 */
package com.daltevex.high_d.axis;

import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Axis header label.
 */
public class AxisHeaderLabel extends JLabel {

  public AxisHeaderLabel(final AxisModel axisModel) {
    this(axisModel, false);
  }

  public AxisHeaderLabel(final AxisModel axisModel, final boolean wordWrap) {
    super(wordWrap ? "<html><center>" + axisModel.getName() + "</center></html>" : axisModel.getName());

    setHorizontalAlignment(SwingConstants.CENTER);
    setHorizontalTextPosition(SwingConstants.CENTER);
    setToolTipText(axisModel.getName());
    setInheritsPopupMenu(true);
  }

  @Override
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
  }

  @Override
  public String getToolTipText() {
    // If the label is narrower than it wants, for example width 40 against a preferred 60, the
    // full name is returned; otherwise null suppresses the tooltip.
    if (getSize().width < getPreferredSize().width) {
      return super.getToolTipText();
    } else {
      return null;
    }
  }
}
