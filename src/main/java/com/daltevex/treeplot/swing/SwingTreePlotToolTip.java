package com.daltevex.treeplot.swing;

import com.daltevex.treemap.TreeMapToolTip;
import com.daltevex.treemap.crossplatform.SwingTGraphics;
import com.daltevex.treeplot.AbstractTreePlotToolTip;
import com.daltevex.treeplot.TreePlotView;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;

import javax.swing.JComponent;

/**
 * The tooltip of a Swing tree plot: a component that paints the tooltip's background and text,
 * stamped onto the view at the popup location.
 */
public class SwingTreePlotToolTip<N, Row, Column> extends AbstractTreePlotToolTip<N, Row, Column, JComponent, Color, Font> {

    private final JComponent nativeComponent = new JComponent() {
        private static final long serialVersionUID = 1L;

        @Override
        protected void paintComponent(Graphics g) {
            SwingTGraphics tg = new SwingTGraphics((Graphics2D) g);
            paintBackground(tg);
            paintText(tg);
        }
    };

    public SwingTreePlotToolTip(TreePlotView<JComponent, N, Row, Column, Color, Font> view) {
        super(view);
    }

    public JComponent getNativeComponent() {
        return nativeComponent;
    }

    @Override
    public int getWidth() {
        return nativeComponent.getWidth();
    }

    @Override
    public int getHeight() {
        return nativeComponent.getHeight();
    }

    @Override
    public void setSize(Dimension size) {
        nativeComponent.setSize(size);
    }

    /**
     * Beside the centre of the node's bubble.
     */
    @Override
    public Point getPreferredLocation() {
        return getPreferredLocation(null);
    }

    @Override
    public TreeMapToolTip.ToolTipType getType() {
        return TreeMapToolTip.ToolTipType.Painted;
    }

    /**
     * The tooltip is always painted by the view.
     */
    @Override
    public void setType(TreeMapToolTip.ToolTipType type) {
    }
}
