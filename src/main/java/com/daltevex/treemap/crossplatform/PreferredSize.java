/*
 * Sizes a label reports; AbstractTGraphics re-reads the preferred height after each font change
 * while it fits text.
 */
package com.daltevex.treemap.crossplatform;

import java.awt.Dimension;

public interface PreferredSize {

    public Dimension getPreferredSize();

    public double getPreferredHeight();

    public Dimension getMaximumSize();

    public Dimension getMinimumSize();
}
