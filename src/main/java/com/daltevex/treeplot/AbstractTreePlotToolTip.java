/*
 * Supplies the shared sizing, painting and placement logic for a tree plot tooltip bound to one
 * view. The current node drives everything: getPreferredSize and paintText both hand it to the
 * ToolTipTreePlotRenderer with the same preferred width and shift constants, first to measure the
 * content and then to draw it. showNode stores a new node, works out a location beside the node's
 * rendered shape, and shows a lazily created popup there, while a null node hides it. setNode and
 * showNode are synchronized on the tooltip instance.
 */
package com.daltevex.treeplot;

import com.daltevex.igraphics.CPColor;
import com.daltevex.treemap.TreeMapPopup;
import com.daltevex.treemap.TreeMapToolTip;
import com.daltevex.treemap.crossplatform.TGraphics;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

public abstract class AbstractTreePlotToolTip<N, Row, Column, Component, Color, Font> implements TreeMapToolTip<N, Row, Column, Color, Font> {

    protected TreePlotView<Component, N, Row, Column, Color, Font> view;

    protected N node;

    protected TreeMapPopup popup;

    /**
     * Vertical gap in pixels between the anchor point and the tooltip's top edge, also passed to
     * both renderer calls.
     */
    protected final static int topShift = 9-2;

    /**
     * Horizontal gap in pixels between the anchor and the tooltip, applied twice when the tooltip
     * flips to the anchor's left.
     */
    protected final static int leftShift = 36-6;

    /**
     * Width the renderer lays the content out to, used both when measuring and when painting.
     */
    private int preferredWidth = 230;

    private ToolTipTreePlotRenderer renderer = new ToolTipTreePlotRenderer();

    public AbstractTreePlotToolTip(TreePlotView<Component, N, Row, Column, Color, Font> view) {
        this.view = view;
    }

    public ToolTipTreePlotRenderer getRenderer() {
        return renderer;
    }

    public void setRenderer(ToolTipTreePlotRenderer renderer) {
        this.renderer = renderer;
    }

    /**
     * A fixed 2-pixel margin on each side; paintBackground also uses the left inset as the border
     * stroke width.
     */
    public Insets getInsets() {
        return new Insets(2, 2, 2, 2);
    }

    public Dimension getPreferredSize(TGraphics<Color, Font> g) {
        TreePlotModel model = view.getModel();
        if (model != null && node != null) {
            // Measures the content by asking the renderer for the bounds of the node's tooltip; a
            // null result means there is nothing to show.
            Rectangle r = getRenderer().drawToolTip(g, view,  model, node, getPreferredWidth(), leftShift, topShift, false);
            if (r == null) {
                return null;
            }

            Insets insets = getInsets();
            // Adds one pixel per axis plus the insets, so a 200x50 content rectangle gives 205x55.
            return new Dimension(r.width+1 + insets.left + insets.right, r.height+1 + insets.top + insets.bottom);
        }

        return null;
    }

    protected CPColor<Color> getBorderColor() {
        // Uses a half-transparent form of the probing color; with no probing color this returns
        // null and no border is stroked.
        CPColor<Color> color = view.getModel().getSettings().getProbingColor();
        if (color != null) {
            return color.alpha(.5f);
        }
        return null;
    }

    public void paintBackground(TGraphics<Color, Font> g) {
        CPColor<Color> background = view.getModel().getSettings().getTooltipBackground();
        // Without a background setting neither the fill nor the border is painted.
        if (background != null) {
            Insets insets = getInsets();
            int x = insets.left;
            int y = insets.top;
            int w = getWidth() - insets.left - insets.right;
            int h = getHeight() - insets.top - insets.bottom;

            g.setFill(background);
            g.fillRoundRect(x, y, w, h, 10, 10);

            CPColor<Color> borderColor = getBorderColor();
            if (borderColor != null) {
                g.setStroke(borderColor);
                // The stroke is centred on its path, so offsetting by half the width keeps the
                // whole line inside the component; with 2-pixel insets it is drawn at 1,1 with
                // size width-2 by height-2.
                float strokewidth = insets.left;
                g.setLineWidth(strokewidth);
                g.strokeRoundRect(strokewidth / 2f, strokewidth / 2f, getWidth() - strokewidth, getHeight() - strokewidth, 10, 10);
            }
        }
    }

    public void paintText(TGraphics<Color, Font> g) {
        Insets insets = getInsets();
        int x = insets.left;
        int y = insets.top;
        int w = getWidth() - insets.left - insets.right;
        int h = getHeight() - insets.top - insets.bottom;

        // save and restore bracket the translate, clip and antialiasing changes so they do not
        // carry over to later painting on the same graphics.
        g.save();
        g.translate(x, y);
        g.clip(new Rectangle2D.Double(0, 0, w, h));

        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        getRenderer().paint(g, view, node, getPreferredWidth(), leftShift, topShift, null);

        g.restore();
    }

    /**
     * Returns the view this tooltip belongs to.
     */
    protected TreePlotView<Component, N, Row, Column, Color, Font> getView() {
        return view;
    }

    public N getNode() {
        return node;
    }

    public synchronized void setNode(N node) {
        // Compares by identity, so passing the current node again does nothing; switching to null
        // hides the popup, creating it first if needed.
        if (this.node != node) {
            this.node = node;
            if (this.node == null) {
                hidePopup();
            }
        }
    }

    /**
     * Gets the preferred width of the tooltip.
     *
     * @return The preferred width of the tooltip.
     */
    public int getPreferredWidth() {
        return preferredWidth;
    }

    /**
     * Sets the preferred width of the tooltip.
     * @param preferredWidth the preferred width of the tooltip.
     */
    public void setPreferredWidth(int preferredWidth) {
        this.preferredWidth = preferredWidth;
    }

    @Override
    public Point getPopupLocation() {
        if (popup != null) {
            return popup.getLocation();
        }
        return null;
    }

    public TreeMapPopup getPopup() {
        if (popup == null) {
            popup = createPopup();
        }
        return popup;
    }

    protected TreeMapPopup createPopup() {
        return new DefaultTreePlotPopup(view);
    }

    public synchronized void showNode(final N node) {
        // Only a change of node recomputes the placement; the repaint afterwards runs only if a
        // popup exists by then.
        if (this.node != node) {
            setNode(node);
            Point p = getPreferredLocation();
            Dimension s = getPreferredSize(null);
            // The popup is shown only when both a location and a size could be computed, which
            // needs a model and a node.
            if (p != null && s != null && getPopup() != null) {
                showPopup(p.x, p.y);
            }
            if (node == null) {
                hidePopup();
            }

            if (popup != null) {
                popup.repaint();
            }
        }
    }

    /**
     * Gets the preferred location of the tooltip.
     *
     * @return The preferred location.
     */
    public Point getPreferredLocation(Point p) {
        if (view.getModel() == null || node == null) {
            return null;
        }

        Point relativePoint = null;

        // A null anchor defaults to the centre of the bounds of the node's rendered shape; with no
        // shape for the node there is no location.
        if (p == null) {
            Shape shape = view.getRenderedShape(node);
            if (shape == null) {
                return null;
            }
            p = new Point((int) shape.getBounds().getCenterX(), (int) shape.getBounds().getCenterY());
        }

        int desiredX = p.x;
        int desiredY = p.y;

        if (p != null) {
            Dimension s = getPreferredSize(null);
            if (s != null) {
                int preferredWidth = s.width;
                int preferredHeight = s.height;

                // Default placement is below and right of the anchor by the two shift constants.
                Rectangle r = new Rectangle(desiredX+leftShift, desiredY+topShift, preferredWidth, preferredHeight);

                Dimension viewSize = view.getSize();

                // Flips left on right-edge overflow: with view width 800, tooltip width 205 and
                // anchor x 600, 600 > 565, so x = 600-60-205 = 335 and the right edge sits 60
                // pixels left of the anchor.
                if (desiredX > viewSize.width - leftShift - preferredWidth) {
                    r.x = desiredX - (2*leftShift + preferredWidth);
                }

                // Vertical overflow clamps rather than flips: with view height 600, tooltip height
                // 55 and anchor y 560, 560 > 538, so y becomes 538 and the bottom lands at 593.
                if (desiredY > viewSize.height - preferredHeight - topShift) {
                    r.y = viewSize.height - preferredHeight - topShift;
                }

                return new Point(r.x, r.y);
            }
        }

        return null;
    }

    protected void showPopup(int x, int y) {
        TreeMapPopup popup = getPopup();
        if (popup != null) {
            // The view's native component is handed to the popup as its owner.
            popup.showPopup(x, y, getView().getNativeComponent());
        }
    }

    protected void hidePopup() {
        TreeMapPopup popup = getPopup();
        if (popup != null) {
            popup.hidePopup();
        }
    }
}
