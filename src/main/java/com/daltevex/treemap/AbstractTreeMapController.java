/*
 * Attaches a fresh inner Handler to each view it is given and routes that view's input into the
 * model's probing and selection and into the view's drill and zoom calls. Every Handler method
 * first asks its own model(), which yields null unless that handler is still the controller's
 * current one, so listeners left on an earlier view stay inert. A press stores the pointer
 * position, a later Shift or Alt drag anchors the rubber band there, and a release stops the band
 * and forgets the position. Wheel zooming computes the new visible ranges itself through zoomAt
 * and zoomRange, while keys and menu entries call the view's own zoom steps.
 */
package com.daltevex.treemap;

import com.daltevex.command.AbstractUICommand;
import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.crossplatform.CPPopupMenu;
import com.daltevex.interval.MutableBoundedInterval;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.List;

/**
 * Turns the input on a treemap view into interaction: moving probes the node under the pointer,
 * a click selects it (with the multiple selection key it is toggled), Shift or Alt with a drag
 * selects the leaves in a rubber band, a double click drills down into the child of the current
 * root under the pointer, the wheel zooms around the pointer, Down and Up drill down and up, Page
 * Down and Page Up zoom in and out, and the context menu offers drilling and zooming.
 */
public abstract class AbstractTreeMapController<C, N, Row, Column, Color, Font> implements TreeMapController<C, N, Row, Column, Color, Font> {

    /**
     * Used only to build a new popup menu on each context menu request.
     */
    private final CPFactory<C, ?, ?, ?> factory;
    private TreeMapView<C, N, Row, Column, Color, Font> view;
    /**
     * Gates the wheel, Page Up and Page Down, and the two zoom menu entries; drilling works either
     * way.
     */
    private boolean zoomingEnabled = true;
    /**
     * The only handler whose events take effect; replaced whenever setView receives a different
     * view.
     */
    private Handler handler;

    /**
     * setView runs here so the listeners are attached at construction; with a null view no handler
     * is created.
     */
    protected AbstractTreeMapController(TreeMapView<C, N, Row, Column, Color, Font> view, CPFactory<C, ?, ?, ?> factory) {
        this.factory = factory;
        setView(view);
    }

    public TreeMapView<C, N, Row, Column, Color, Font> getView() {
        return view;
    }

    /**
     * Views cannot remove listeners, so each view gets a fresh handler; a handler left on an earlier
     * view does nothing.
     */
    @Override
    public void setView(TreeMapView<C, N, Row, Column, Color, Font> view) {
        // Setting the same view again keeps the current handler, so the view does not get a second
        // set of listeners.
        if (this.view != view) {
            this.view = view;
            // Replaced before the null check, so setting a null view also silences the old
            // handler.
            handler = new Handler();
            if (view != null) {
                view.addMouseListener(handler);
                view.addMouseMotionListener(handler);
                view.addMouseWheelListener(handler);
                view.addKeyListener(handler);
                view.addContextMenuListener(handler);
            }
        }
    }

    @Override
    public void setZoomingEnabled(boolean zoomingEnabled) {
        this.zoomingEnabled = zoomingEnabled;
    }

    @Override
    public boolean isZoomingEnabled() {
        return zoomingEnabled;
    }

    private TreeMapModel<N, Row, Column, Color, Font> model() {
        return view != null ? view.getModel() : null;
    }

    /**
     * Scales both visible ranges by 1 + delta around the world point, kept inside the world.
     */
    private void zoomAt(double delta, double x, double y) {
        double[] xr = zoomRange(view.getXRangeModel(), delta, x);
        double[] yr = zoomRange(view.getYRangeModel(), delta, y);
        // Skips the zoom when either new range would be empty or reversed, as when the scaled
        // extent is zero or less.
        if (xr[0] < xr[1] && yr[0] < yr[1]) {
            view.zoom(false, xr[0], xr[1], yr[0], yr[1]);
        }
    }

    private static double[] zoomRange(MutableBoundedInterval range, double delta, double center) {
        double extent = range.getExtent();
        // The new extent is capped at the whole world span. Example: minimum 0, maximum 100, start
        // 20, extent 40, delta 0.1 gives 44.
        double scaled = Math.min(range.getMaximum() - range.getMinimum(), extent * (1 + delta));
        // Keeps the center at the same fraction of the range: center 40 sits halfway in 20..60, so
        // lower = 40 - 44 * 0.5 = 18, giving 18..62.
        double lower = center - scaled * (center - range.getStart()) / extent;
        // Slides the range back inside the world: a lower of -5 becomes 0, and a lower past
        // maximum minus extent is pulled back to that value.
        lower = Math.max(range.getMinimum(), Math.min(lower, range.getMaximum() - scaled));
        return new double[]{lower, lower + scaled};
    }

    private final class Handler implements CPCanvas.MouseListener, CPCanvas.MouseMotionListener, CPCanvas.MouseWheelListener,
            CPCanvas.KeyListener, CPCanvas.ContextMenuListener {
        /**
         * Pointer position of the last press, null after a release; the anchor of the rubber band.
         */
        private Point pressPoint;

        /**
         * The model, or null in a handler that is no longer the controller's.
         */
        private TreeMapModel<N, Row, Column, Color, Font> model() {
            return this == handler ? AbstractTreeMapController.this.model() : null;
        }

        @Override
        public void mouseMoved(CPCanvas.MouseEvent e) {
            if (model() != null) {
                // Probing the node under the pointer also sets the model's highlighting to that
                // node's path up to the root.
                model().getProbing().setSelected(view.getNode(new Point(e.getX(), e.getY())));
            }
        }

        @Override
        public void mouseEntered(CPCanvas.MouseEvent e) {
            mouseMoved(e);
        }

        @Override
        public void mouseExited(CPCanvas.MouseEvent e) {
            // Leaving the view clears probing, so no node stays probed while the pointer is
            // outside.
            if (model() != null) {
                model().getProbing().clearSelection();
            }
        }

        @Override
        public void mousePressed(CPCanvas.MouseEvent e) {
            // Stored before the early returns, so even an ignored press resets the anchor for a
            // later drag.
            pressPoint = new Point(e.getX(), e.getY());
            if (model() == null || e.isPopupTrigger() || !e.isLeftMouseButton()) {
                return;
            }
            // The second press of a double click drills at the pointer instead of changing the
            // selection.
            if (e.getClickCount() > 1) {
                view.drill(e.getX(), e.getY());
            } else if (view.isSelectionMode() && !e.isShiftKeyDown() && !e.isAltKeyDown()) {
                N node = view.getNode(pressPoint);
                // The multiple selection key toggles the pressed node and does nothing on empty
                // space; a plain click replaces the selection, or clears it on empty space.
                if (e.isMultipleSelectionKey()) {
                    if (node != null) {
                        model().getSelection().setSelected(node, !model().getSelection().isSelected(node));
                    }
                } else if (node != null) {
                    model().getSelection().setSelectedIterable(java.util.Collections.singletonList(node));
                } else {
                    model().getSelection().clearSelection();
                }
            }
        }

        @Override
        public void mouseDragged(CPCanvas.MouseEvent e) {
            // Same buttons and modifiers as the press that mousePressed left unhandled; pressPoint
            // must be set, so a drag without a recorded press is ignored.
            if (model() != null && pressPoint != null && view.isSelectionMode() && e.isLeftMouseButton() && (e.isShiftKeyDown() || e.isAltKeyDown())) {
                model().getProbing().clearSelection();
                // The band is started lazily at the press point on the first qualifying drag
                // event.
                if (!view.getRubberBand().getRubberBand().isActive()) {
                    view.getRubberBand().startRubberBand(pressPoint.x, pressPoint.y);
                }
                view.getRubberBand().stretchRubberBand(e.getX(), e.getY());
                com.daltevex.igraphics.Rectangle2D r = view.getRubberBand().getRubberBandScreen();
                // The band's screen rectangle is truncated to whole pixels before asking the view
                // for its nodes.
                List<N> nodes = view.getNodes(new Rectangle((int) r.getX(), (int) r.getY(), (int) r.getWidth(), (int) r.getHeight()));
                if (nodes != null) {
                    // With the multiple selection key the band's nodes are added to the selection;
                    // otherwise the selection becomes exactly the band's nodes, recomputed on each
                    // drag so shrinking the band drops nodes.
                    if (e.isMultipleSelectionKey()) {
                        model().getSelection().setSelected(nodes, true);
                    } else {
                        model().getSelection().setSelectedIterable(nodes);
                    }
                }
            }
        }

        @Override
        public void mouseReleased(CPCanvas.MouseEvent e) {
            // Only the current handler touches the view's band; pressPoint is cleared in every
            // case.
            if (this == handler && view != null) {
                view.getRubberBand().stopRubberBand();
            }
            pressPoint = null;
        }

        @Override
        public void mouseClicked(CPCanvas.MouseEvent e) {
        }

        @Override
        public void mouseWheelMoved(CPCanvas.MouseWheelEvent e) {
            if (model() != null && zoomingEnabled) {
                // One notch of rotation gives delta 0.05, widening both ranges by 5% (zooming
                // out); -1 gives 0.95. The pointer is converted to world coordinates so the point
                // under it stays put.
                zoomAt(e.getWheelRotation() / 20.0, view.screenToWorldX(e.getX()), view.screenToWorldY(e.getY()));
            }
        }

        @Override
        public void keyPressed(CPCanvas.KeyEvent e) {
            if (model() == null) {
                return;
            }
            switch (e.getKeyCode()) {
                case KeyEvent.VK_DOWN:
                    view.drillDown();
                    break;
                case KeyEvent.VK_UP:
                    view.drillUp();
                    break;
                case KeyEvent.VK_PAGE_DOWN:
                    if (zoomingEnabled) {
                        view.zoomIn();
                    }
                    break;
                case KeyEvent.VK_PAGE_UP:
                    if (zoomingEnabled) {
                        view.zoomOut();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void keyTyped(CPCanvas.KeyEvent e) {
        }

        @Override
        public void keyReleased(CPCanvas.KeyEvent e) {
        }

        @Override
        public void contextMenu(CPCanvas.ContextMenuEvent event) {
            if (model() == null) {
                return;
            }
            // Captured so the menu commands act at the position where the menu opened, not where
            // the pointer is when one is chosen.
            final int x = event.getX();
            final int y = event.getY();
            CPPopupMenu<C> menu = factory.createPopupMenu();
            menu.add(new AbstractUICommand("Drill down") {
                @Override
                public void execute(Object source) {
                    view.drill(x, y);
                }
            });
            menu.add(new AbstractUICommand("Drill up") {
                @Override
                public void execute(Object source) {
                    view.drillUp();
                }
            });
            if (zoomingEnabled) {
                menu.add(new AbstractUICommand("Zoom in") {
                    @Override
                    public void execute(Object source) {
                        // Probes the node at the menu position before calling zoomIn.
                        model().getProbing().setSelected(view.getNode(new Point(x, y)));
                        view.zoomIn();
                    }
                });
                menu.add(new AbstractUICommand("Zoom out") {
                    @Override
                    public void execute(Object source) {
                        view.zoomOut();
                    }
                });
            }
            // Opened over the view's native component at the event's coordinates.
            menu.show(view.getNativeComponent(), x, y);
        }
    }
}
