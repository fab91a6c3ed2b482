/*
 * A painted tool tip that stores the size passed to setSize and reports it back through getWidth
 * and getHeight. Its type is always Painted, and setType ignores its argument. The preferred
 * location comes from the superclass overload, called with null.
 */
package com.daltevex.treemap;

import java.awt.Dimension;
import java.awt.Point;

/**
 * The default tool tip implementation.
 *
 */
public class DefaultTreeMapToolTip<N, Row, Column, Component, Color, Font> extends AbstractTreeMapToolTip<N, Row, Column, Component, Color, Font> {

    private int width;

    private int height;

    public DefaultTreeMapToolTip(TreeMapView<Component, N, Row, Column, Color, Font> view) {
        super(view);
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void setSize(Dimension dimension) {
        this.width = dimension.width;
        this.height = dimension.height;
    }

    @Override
    public Point getPreferredLocation() {
        return getPreferredLocation(null);
    }

    @Override
    public TreeMapToolTip.ToolTipType getType() {
        return TreeMapToolTip.ToolTipType.Painted;
    }

    @Override
    public void setType(TreeMapToolTip.ToolTipType type) {
        // not implemented
    }
}
