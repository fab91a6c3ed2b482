/*
 * Tree map tool tip for Swing: a JComponent paints a rounded, gradient-filled background plus the
 * tip text, and is shown through one of three popup kinds chosen by the type field. showNode acts
 * only when the hovered node changes. It reads the mouse position in the view, gets the preferred
 * location and size, and opens the popup at that point in screen coordinates, or hides it when the
 * node is null. The Painted type uses a windowless popup, while Lightweight and Heavyweight put
 * the component into a JIDE popup. While redispatching is on, mouse events on the tip go on to the
 * view.
 */
package com.daltevex.treemap.swing;

import com.jidesoft.popup.JidePopup;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.swing.SwingColor;
import com.daltevex.treemap.AbstractTreeMapToolTip;
import com.daltevex.treemap.TreeMapPopup;
import com.daltevex.treemap.TreeMapToolTip;
import com.daltevex.treemap.TreeMapView;
import com.daltevex.treemap.crossplatform.SwingTGraphics;
import com.daltevex.treemap.crossplatform.TGraphics;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.RoundRectangle2D;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.UIResource;

public class SwingTreeMapToolTip<N, Row, Column> extends AbstractTreeMapToolTip<N, Row, Column, JComponent, Color, Font> {

    /**
     * The component that does the drawing. The popups built in createPopup embed this same
     * instance.
     */
    private JComponent nativeComponent;

    /**
     * The cached {@link LineBorder} instance.
     */
    private LineBorder border;

    /**
     * The position of the mouse when the tool tip is displayed.
     */
    private Point mousePosition;

    /**
     * How the tool tip is displayed (painted, lightweight or heavyweight popup).
     */
    private TreeMapToolTip.ToolTipType type;

    /**
     * True if mouse events on the tool tip are forwarded to the view.
     */
    private boolean redispatchMouseEvent;

    /**
     * The {@link MouseRedispatcher} instance.
     */
    private transient MouseRedispatcher redispatcher;

    /**
     * redispatchMouseEvent starts false so that the later setRedispatchMouseEvent(true) sees a
     * change and registers the redispatcher. Starting at true would skip that registration.
     */
    public SwingTreeMapToolTip(final TreeMapView<JComponent, N, Row, Column, Color, Font> view) {
        super(view);

        type = TreeMapToolTip.ToolTipType.Painted;
        redispatchMouseEvent = false;
        redispatcher = new MouseRedispatcher();

        nativeComponent = new JComponent() {

            // Paints the background first, then the normal component painting, then the text, so
            // the text lies on top of the gradient.
            public synchronized void paintComponent(Graphics g) {
                TGraphics<Color, Font> g2 = new SwingTGraphics((Graphics2D) g);
                paintBackground(g2);
                super.paintComponent(g);
                paintText(g2);
            }

            public Insets getInsets() {
                return SwingTreeMapToolTip.this.getInsets();
            }

            @Override
            public Border getBorder() {
                // Only a missing border, a look-and-feel border or a Synth border (matched by
                // class name) is replaced. A border set by the application is returned as it is.
                Border superBorder = super.getBorder();
                if (superBorder == null || superBorder instanceof BorderUIResource || superBorder.getClass().getName().equals("javax.swing.plaf.synth.SynthBorder")) {
                    CPColor<Color> borderColor = view.getModel().getSettings().getDefaultFieldSettings().getBorderColor();
                    if (borderColor != null) {
                        // The cached 1-pixel LineBorder is rebuilt when the native color is a
                        // different object, compared by reference. So an equal Color held in a new
                        // instance also yields a new border.
                        if (SwingTreeMapToolTip.this.border == null || SwingTreeMapToolTip.this.border.getLineColor() != borderColor.getNativeColor()) {
                            SwingTreeMapToolTip.this.border = new LineBorder(borderColor.getNativeColor(), 1);
                        }
                        return SwingTreeMapToolTip.this.border;
                    }
                }

                return superBorder;
            }

        };
        nativeComponent.setOpaque(true);
        setRedispatchMouseEvent(true);
        nativeComponent.setBorder(BorderFactory.createEmptyBorder());
    }

    public void setRedispatchMouseEvent(boolean redispatchMouseEvent) {
        // The guard keeps the redispatcher from being registered twice on the component, which
        // would forward each event twice.
        if (this.redispatchMouseEvent != redispatchMouseEvent) {
            this.redispatchMouseEvent = redispatchMouseEvent;
            if (redispatchMouseEvent) {
                nativeComponent.addMouseListener(redispatcher);
                nativeComponent.addMouseMotionListener(redispatcher);
                nativeComponent.addMouseWheelListener(redispatcher);
            } else {
                nativeComponent.removeMouseListener(redispatcher);
                nativeComponent.removeMouseMotionListener(redispatcher);
                nativeComponent.removeMouseWheelListener(redispatcher);
            }
        }
    }

    public void setBorder(Border border) {
        nativeComponent.setBorder(border);
    }

    public void setVisible(boolean visible) {
        nativeComponent.setVisible(visible);
    }

    public void setSize(Dimension d) {
        nativeComponent.setSize(d);
    }

    public int getWidth() {
        return nativeComponent.getWidth();
    }

    public int getHeight() {
        return nativeComponent.getHeight();
    }

    public JComponent getNativeComponent() {
        return nativeComponent;
    }

    public void paintBackground(TGraphics<Color, Font> g) {
        if (nativeComponent.isOpaque()) {
            CPColor<Color> background;
            // A null or look-and-feel background means the application set none on the component,
            // so the tool tip background from the settings is used.
            if (nativeComponent.getBackground() == null || (nativeComponent.getBackground() instanceof UIResource)) {
                background = view.getModel().getSettings().getTooltipBackground();
            } else {
                background = (CPColor) new SwingColor(nativeComponent.getBackground());
            }

            if (background != null) {
                Insets insets = getInsets();
                int x = insets.left;
                int y = insets.top;
                int width = getWidth() - insets.left - insets.right;
                int height = getHeight() - insets.top - insets.bottom;
                // The gradient ends in the same color with alpha lowered by 50, but not below 0:
                // alpha 255 gives 205, and alpha 30 gives 0.
                Color endColor = new Color(background.getRed(), background.getGreen(), background.getBlue(), Math.max(0, background.getAlpha() - 50));
                // The gradient runs from the top-left inset corner to (0, height), so the color
                // fades mostly downward.
                Paint gp = new GradientPaint(x, y, background.getNativeColor(), 0.0f, height, endColor);
                g.setPaint(gp);
                g.fill(new RoundRectangle2D.Double(x, y, width, height, 10.0, 10.0));

                CPColor<Color> borderColor = getBorderColor();
                if (borderColor != null) {
                    g.setStroke(borderColor);
                    // The left inset serves as the line width for all sides. The rectangle is
                    // pulled in by half of it so the stroke stays inside: thickness 2 and width
                    // 100 give x 1 and width 98.
                    float borderThickness = insets.left;
                    g.setLineWidth(borderThickness);
                    g.strokeRoundRect(borderThickness / 2.0f, borderThickness / 2.0f, getWidth() - borderThickness, getHeight() - borderThickness, 10.0, 10.0);
                }
            }
        }
    }

    public Point getPreferredLocation() {
        return getPreferredLocation(mousePosition);
    }

    public TreeMapToolTip.ToolTipType getType() {
        return type;
    }

    public void setType(TreeMapToolTip.ToolTipType type) {
        if (this.type != type) {
            this.type = type;
            // Clears the popup built for the old type. createPopup builds a popup matching the
            // type that is current.
            this.popup = null;
        }
    }

    public synchronized void showNode(N node) {
        // Showing the same node again does nothing, so repeated hover events over one node do not
        // reopen the popup.
        if (this.node != node) {
            setNode(node);

            if (node != null) {
                TreeMapView<JComponent, N, Row, Column, Color, Font> view = getView();

                try {
                    // getMousePosition returns null when the pointer is outside the view. Headless
                    // mode and any other runtime failure are treated the same way.
                    mousePosition = view.getNativeComponent().getMousePosition();
                } catch (ClassCastException ex) {
                    mousePosition = null;
                } catch (HeadlessException ex) {
                    mousePosition = null;
                } catch (RuntimeException ex) {
                    mousePosition = null;
                }

                Point tooltipPosition = getPreferredLocation();
                Dimension tooltipDimension = getPreferredSize(null);
                // The popup opens only when a location and a size are known and the view is on
                // screen, because getLocationOnScreen needs a component that is showing.
                if (tooltipPosition != null && tooltipDimension != null && view.getNativeComponent().isShowing()) {
                    Point p = view.getNativeComponent().getLocationOnScreen();
                    TreeMapPopup popup = getPopup();
                    if (popup != null) {
                        // The preferred location is relative to the view, so the view's screen
                        // origin is added: a view at (200, 100) and a location (30, 40) give (230,
                        // 140).
                        showPopup(p.x + tooltipPosition.x, p.y + tooltipPosition.y);
                    }
                }
            } else {
                hidePopup();
            }

            // The popup is repainted after both showing and hiding, so either change becomes
            // visible.
            if (this.popup != null) {
                this.popup.repaint();
            }
        }
    }

    protected TreeMapPopup createPopup() {
        switch (type) {
            // Heavyweight: a separate, non-focusable popup that follows its owner when the owner
            // moves (MOVE_ON_MOVED).
            case Heavyweight:
                JideTreeMapPopup heavyWeightPopup = new JideTreeMapPopup();
                heavyWeightPopup.putClientProperty("windowOpaque", Boolean.FALSE);
                // popup type 2: heavyweight
                heavyWeightPopup.setPopupType(JidePopup.HEAVY_WEIGHT_POPUP);
                heavyWeightPopup.setOpaque(false);
                heavyWeightPopup.setFocusable(false);
                heavyWeightPopup.setTransient(false);
                heavyWeightPopup.setKeepPreviousSize(false);
                heavyWeightPopup.setDefaultMoveOperation(JidePopup.MOVE_ON_MOVED);
                // Both JIDE popup kinds are non-opaque and have an empty border, and BorderLayout
                // makes the component fill the content pane, so the tool tip's own painting is all
                // that shows.
                heavyWeightPopup.setPopupBorder(BorderFactory.createEmptyBorder());
                heavyWeightPopup.getContentPane().setLayout(new BorderLayout());
                heavyWeightPopup.getContentPane().add(nativeComponent);
                return heavyWeightPopup;

            case Lightweight:
                // Lightweight: the same setup, except that DO_NOTHING_ON_MOVED leaves the popup in
                // place when its owner moves.
                JideTreeMapPopup lightweightPopup = new JideTreeMapPopup();
                lightweightPopup.putClientProperty("windowOpaque", Boolean.FALSE);
                // popup type 0: lightweight
                lightweightPopup.setPopupType(JidePopup.LIGHT_WEIGHT_POPUP);
                lightweightPopup.setOpaque(false);
                lightweightPopup.setFocusable(false);
                lightweightPopup.setKeepPreviousSize(false);
                lightweightPopup.setDefaultMoveOperation(JidePopup.DO_NOTHING_ON_MOVED);
                lightweightPopup.setPopupBorder(BorderFactory.createEmptyBorder());
                lightweightPopup.getContentPane().setLayout(new BorderLayout());
                lightweightPopup.getContentPane().add(nativeComponent);
                return lightweightPopup;

            case Painted:
                // Painted: no window. SwingTreeMapPopup only records the position and repaints its
                // owner.
                return new SwingTreeMapPopup();

            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Forwards every mouse, motion and wheel event from the tool tip component to the view, so
     * hovering, clicking or scrolling over the tip acts on the view underneath.
     */
    protected class MouseRedispatcher implements MouseListener, MouseWheelListener, MouseMotionListener {

        public void mouseClicked(MouseEvent e) {
            dispatchMouseEvent(e);
        }

        public void mousePressed(MouseEvent e) {
            dispatchMouseEvent(e);
        }

        public void mouseReleased(MouseEvent e) {
            dispatchMouseEvent(e);
        }

        public void mouseEntered(MouseEvent e) {
            dispatchMouseEvent(e);
        }

        private void dispatchMouseEvent(MouseEvent evt) {
            Component src = evt.getComponent();
            Component dest = getView().getNativeComponent();
            // Converts the coordinates from the tip's space to the view's: a point (5, 5) on a tip
            // whose origin lies at (120, 80) in the view becomes (125, 85).
            MouseEvent convertedEvt = SwingUtilities.convertMouseEvent(src, evt, dest);
            dest.dispatchEvent(convertedEvt);
        }

        public void mouseExited(MouseEvent e) {
            dispatchMouseEvent(e);
        }

        public void mouseDragged(MouseEvent e) {
            dispatchMouseEvent(e);
        }

        public void mouseMoved(MouseEvent e) {
            dispatchMouseEvent(e);
        }

        public void mouseWheelMoved(MouseWheelEvent e) {
            dispatchMouseEvent(e);
        }

    }

}
