package com.daltevex.high_d.axis;

import java.awt.Font;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.plaf.basic.BasicToggleButtonUI;

/**
 * Header of an axis -- selection button that also shows the dimension name.
 */
public class AxisHeaderView extends JButton {

  /** The button insets. */
  private static final Insets insets = new Insets(4, 0, 3, 0);

  /**
   * Constructor.
   *
   * @param axisModel axis model
   */
  public AxisHeaderView(final AxisModel axisModel) {
    this(axisModel, false);
  }

  /**
   * Constructor.
   *
   * @param axisModel axis model
   * @param wordWrap true for word wrap (html)
   */
  public AxisHeaderView(final AxisModel axisModel, final boolean wordWrap) {
    super(wordWrap ? "<html><center>" + axisModel.getName() + "</center></html>" : axisModel.getName());
    setToolTipText(axisModel.getName());
    setInheritsPopupMenu(true);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Insets getInsets() {
    // The same Insets instance is returned to every header, so callers must not modify it.
    return insets;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Insets getInsets(Insets insets) {
    // The passed Insets object is ignored; the shared instance is returned.
    return getInsets();
  }


  @Override
  public void updateUI() {
    // A non-null font that is not a UI resource survives a look-and-feel change. Clearing it lets
    // the new UI install its default, so the reduction below is not applied twice.
    setFont(null);

    super.updateUI();

    // Middle segment position, except for toggle button and Aqua UIs
    if ((getUI() instanceof BasicToggleButtonUI) || getUI().getClass().getSimpleName().startsWith("Aqua")) {
      putClientProperty("JButton.segmentPosition", null);
    } else {
      putClientProperty("JButton.segmentPosition", "middle");
    }

    final Font font = getFont();
    // One point below the look-and-feel default, for example 13 becomes 12.
    setFont(font.deriveFont(font.getSize2D() - 1));
  }

  public String getToolTipText() {
    // Before layout the size is not final, so the tooltip is always offered.
    if (!isValid()) {
      return super.getToolTipText();
    }
    if (getSize().width < getPreferredSize().width) {
      return super.getToolTipText();
    } else {
      return null;
    }
  }
}
