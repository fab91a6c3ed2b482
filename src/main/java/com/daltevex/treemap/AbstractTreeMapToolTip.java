package com.daltevex.treemap;

import com.daltevex.igraphics.CPColor;
import com.daltevex.treemap.crossplatform.TGraphics;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * 树图提示框的默认抽象实现。
 * 用于在给定的 x，y 位置显示一个节点的提示。
 *
 */
public abstract class AbstractTreeMapToolTip<N, Row, Column, Component, Color, Font>
        implements TreeMapToolTip<N, Row, Column, Color, Font> {

    /**
     * Tree map view this tool tip belongs to.
     */
    protected TreeMapView<Component, N, Row, Column, Color, Font> view;

    /**
     * Node to show the tool tip for. Can be null.
     */
    protected N node;

    /**
     * Popup used to show the tool tip.
     */
    protected TreeMapPopup popup;

    /**
     * Offsets of the tool tip from the pointer, in pixels. They are used both to place the popup
     * and as renderer margins.
     */
    protected static final int topShift = 7;
    protected static final int leftShift = 20;

    /**
     * Width in pixels passed to the renderer; the text layout is fitted to it.
     */
    private int preferredWidth = 230;

    private ToolTipTreeMapRenderer renderer;

    /**
     * Returns an instance of AbstractTreeMapToolTip.
     * @param view 树图视图
     */
    public AbstractTreeMapToolTip(TreeMapView<Component, N, Row, Column, Color, Font> view) {
        renderer = new ToolTipTreeMapRenderer();
        this.view = view;
    }

    /**
     * Returns the renderer of the tool tip.
     * @return renderer
     */
    public ToolTipTreeMapRenderer getRenderer() {
        return renderer;
    }

    /**
     * Sets the renderer of the tool tip.
     * @param renderer
     */
    public void setRenderer(ToolTipTreeMapRenderer renderer) {
        this.renderer = renderer;
    }

    /**
     * Returns the insets of the tool tip.
     * @return
     */
    public Insets getInsets() {
        // Returns a new Insets on each call, so callers may change the result.
        return new Insets(2, 2, 2, 2);
    }

    /**
     * Returns the preferred size of the tool tip.
     * @return
     */
    @Override
    public Dimension getPreferredSize(TGraphics<Color, Font> g) {
        TreeMapModel model = view.getModel();
        if (model != null && node != null) {
            // Measuring pass: the last argument is false. A null rectangle means nothing can be
            // shown, so the size is null too.
            Rectangle rectangle = getRenderer().drawToolTip(g, view, model, node, getPreferredWidth(), leftShift, topShift, false);
            if (rectangle != null) {
                Insets insets = getInsets();
                // Adds one pixel plus the insets on each axis. Example: a 200x50 text block with
                // 2-pixel insets gives 205x55.
                return new Dimension(rectangle.width + 1 + insets.left + insets.right, rectangle.height + 1 + insets.top + insets.bottom);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * The border uses the probing colour at half opacity. It is null when no probing colour is
     * set, and then no border is drawn.
     */
    protected CPColor<Color> getBorderColor() {
        CPColor probingColor = view.getModel().getSettings().getProbingColor();
        if (probingColor != null) {
            return probingColor.alpha(0.5f);
        } else {
            return null;
        }
    }

    /**
     * Paints the background of the tool tip.
     * @param g
     */
    @Override
    public void paintBackground(TGraphics<Color, Font> g) {
        CPColor<Color> background = view.getModel().getSettings().getTooltipBackground();
        // Without a tool tip background, neither the fill nor the border is painted.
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
                // The stroke width equals the left inset. Offsetting by half of it keeps the
                // stroke inside the component. Example: width 2 draws from (1,1), two pixels
                // narrower and shorter than the component.
                float lw = insets.left;
                g.setLineWidth(lw);
                g.strokeRoundRect(lw / 2, lw / 2, getWidth() - lw, getHeight() - lw, 10, 10);
            }
        }
    }

    /**
     * Paints the text of the tool tip.
     * @param g
     */
    @Override
    public void paintText(TGraphics<Color, Font> g) {
        Insets insets = getInsets();

        int x = insets.left;
        int y = insets.top;
        int w = getWidth() - insets.left - insets.right;
        int h = getHeight() - insets.top - insets.bottom;

        // Save and restore keep the translate, clip and antialiasing hint from leaking into later
        // painting.
        g.save();
        g.translate(x, y);
        g.clip(new Rectangle2D.Double(0, 0, w, h));
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        getRenderer().paint(g, view, node, getPreferredWidth(), leftShift, topShift, null);
        g.restore();
    }

    /**
     * Returns the tree map view.
     * @return tree map view
     */
    protected TreeMapView<Component, N, Row, Column, Color, Font> getView() {
        return view;
    }

    /**
     * Returns the actual node to be displayed in the tool tip. Returns null when not showing the tool tip.
     * @return node
     */
    @Override
    public N getNode() {
        return node;
    }

    /**
     * Sets the node of the tool tip.
     * @param node
     */
    @Override
    public synchronized void setNode(N node) {
        // Compares by identity. Setting the same node again does nothing, and setting null hides
        // the popup.
        if (this.node != node) {
            this.node = node;
            if (this.node == null) {
                hidePopup();
            }
        }
    }

    @Override
    public int getPreferredWidth() {
        return preferredWidth;
    }

    @Override
    public void setPreferredWidth(int preferredWidth) {
        this.preferredWidth = preferredWidth;
    }

    @Override
    public Point getPopupLocation() {
        if (popup != null) {
            return popup.getLocation();
        } else {
            return null;
        }
    }

    /**
     * Returns the popup, creating it if it does not exist yet.
     * @return popup
     */
    public TreeMapPopup getPopup() {
        // Created lazily on first use. hidePopup also goes through here, so hiding can create the
        // popup.
        if (popup == null) {
            popup = createPopup();
        }
        return popup;
    }

    /**
     * Creates a new popup for the tool tip.
     * @return popup
     */
    protected TreeMapPopup createPopup() {
        return new DefaultTreeMapPopup<>(view);
    }

    /**
     * Shows a tool tip for a given node and the location specified by the node's position.
     * @param node node to display tool tip for
     */
    @Override
    public synchronized void showNode(N node) {
        if (this.node != node) {
            setNode(node);

            // The popup is shown only when both a location and a size are available. A null node
            // fails both checks and is hidden below instead.
            Point point = getPreferredLocation();
            Dimension dimension = getPreferredSize(null);
            if (point != null && dimension != null) {
                if (getPopup() != null) {
                    showPopup(point.x, point.y);
                }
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
     * With a null mouse point, the centre of the node's rendered bounds is used. Returns null if
     * the model, node, node shape, root shape or size is missing.
     */
    public Point getPreferredLocation(Point mouse) {
        TreeMapModel model = view.getModel();
        if (model != null && node != null) {
            N currentRoot = (N) model.getCurrentRoot();
            Shape rootNodeShape = view.getRenderedShape(currentRoot);//获取渲染的图形对象
            if (mouse == null) {
                Shape shape = view.getRenderedShape(node);
                if (shape != null) {
                    mouse = new Point((int) shape.getBounds().getCenterX(), (int) shape.getBounds().getCenterY());
                } else {
                    return null;
                }
            }
            int x = mouse.x;
            int y = mouse.y;

            if (rootNodeShape != null) {
                Dimension dimension = getPreferredSize(null);
                if (dimension != null) {
                    int w = dimension.width;
                    int h = dimension.height;
                    Rectangle r = new Rectangle(x + leftShift, y + topShift, w, h);
                    Dimension viewSize = view.getSize();

                    // Flips the tip to the left of the pointer when it would pass the right edge.
                    // Example: view width 800 and tip width 230 means any x above 550 puts the tip
                    // at x - 250.
                    if (x > viewSize.width - leftShift - w) {
                        // move tool tip to the left not to extend the canvas
                        r.x = x - leftShift - w;
                    }
                    // Clamps rather than flips vertically. Example: view height 600 and tip height
                    // 55 means any y above 538 sets the top to 538.
                    if (y > viewSize.height - h - topShift) {
                        // move tool tip up not to extend below the canvas
                        r.y = viewSize.height - h - topShift;
                    }

                    return new Point(r.x, r.y);
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Shows the pop-up.
     * @param x
     * @param y
     */
    protected void showPopup(int x, int y) {
        TreeMapPopup popup = getPopup();
        if (popup != null) {
            popup.showPopup(x, y, getView().getNativeComponent());
        }
    }

    /**
     * Hides the pop-up.
     */
    protected void hidePopup() {
        TreeMapPopup popup = getPopup();
        if (popup != null) {
            popup.hidePopup();
        }
    }

}
