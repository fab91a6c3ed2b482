package com.daltevex.plaf;

import javax.swing.plaf.ComponentUI;

/**
 * The look and feel of a Swing tree plot view, registered under "TreePlotUI".
 */
public abstract class TreePlotUI extends ComponentUI {
}
