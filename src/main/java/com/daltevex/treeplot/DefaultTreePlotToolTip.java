/*
 * A painted tooltip that only records the size it is given and reports it back, with its preferred
 * location computed by the inherited overload called with null. Its type is always Painted, and
 * setType ignores the requested type.
 */
package com.daltevex.treeplot;

import com.daltevex.treemap.TreeMapToolTip;

import java.awt.Dimension;
import java.awt.Point;

public class DefaultTreePlotToolTip<N, Row, Column, Component, Color, Font> extends AbstractTreePlotToolTip<N, Row, Column, Component, Color, Font> {

    private int width;
    private int height;

    public DefaultTreePlotToolTip(TreePlotView<Component, N, Row, Column, Color, Font> view) {
        super(view);
    }

    @Override
    public void setSize(Dimension dimension) {
        width = dimension.width;
        height = dimension.height;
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
    public Point getPreferredLocation() {
        return getPreferredLocation(null);
    }

    @Override
    public TreeMapToolTip.ToolTipType getType() {
        return TreeMapToolTip.ToolTipType.Painted;
    }

    @Override
    public void setType(TreeMapToolTip.ToolTipType type) {
    }

}
