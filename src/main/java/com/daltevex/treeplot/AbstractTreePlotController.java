/*
 * Turns mouse, wheel, keyboard and context-menu events from a tree plot view into hover (probing),
 * selection, zoom, pan and drill actions on that view and its model. setView registers one shared
 * key handler, mouse handler and context-menu listener per view, and most handlers return early
 * while there is no view or the view has no model. The mode field, switched by the key handler
 * while certain keys are held, decides what a press or drag does. Zooming and panning compute new
 * x and y windows, keep them within each range model's minimum and maximum, and call view.zoom
 * only when both windows are non-empty.
 */
package com.daltevex.treeplot;

import com.daltevex.command.AbstractUICommand;
import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.crossplatform.CPPopupMenu;
import com.daltevex.igraphics.Point;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.interval.MutableBoundedInterval;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * An abstract TreePlotController.
 * The controller listens to events on, and offers interaction with the view (TreePlotView).
 *
 */
public class AbstractTreePlotController<C,N,Row,Column,Color,Font>
        implements TreePlotController<C,N,Row,Column,Color,Font> {

    /**
     * Decides how presses and drags are handled; the key handler swaps it temporarily while a mode
     * key is held.
     */
    public enum Mode {
        Selection,
        Zooming,
        Panning,
        Drilling
    }

    private TreePlotView<C,N,Row,Column,Color,Font> view;

    private final CPFactory<C, ?, ?, ?> factory;

    /**
     * Shared between the key handler, which writes it, and the mouse handler, which reads it on
     * every press and drag.
     */
    private Mode mode = Mode.Selection;

    private final boolean enabled = true;
    /**
     * When true, a popup-trigger press or release also selects the node under the pointer; it
     * starts false.
     */
    private boolean popupSelectEnabled = false;
    private boolean ready = true;
    private boolean locked = false;

    /**
     * Field initializers, including listenedViews and the handlers declared below, run before this
     * body, so setView can already register them here.
     */
    public AbstractTreePlotController(TreePlotView<C,N,Row,Column,Color,Font> view, CPFactory<C, ?, ?, ?> factory) {
        this.factory = factory;
        setView(view);
    }

    /**
     * Sets the view.
     *
     * @param newView the view
     */
    @Override
    public void setView(TreePlotView<C,N,Row,Column,Color,Font> newView) {
        // Views cannot remove listeners, so each view gets them once; they do nothing while the
        // controller has no view or the view no model.
        if (view != newView) {
            view = newView;

            // Set.add returns false for a view seen before, so a view that is set, replaced and
            // set again does not get a second copy of each listener.
            if (view != null && listenedViews.add(newView)) {
                newView.addKeyListener(keyHandler);
                newView.addMouseListener(mouseHandler);
                newView.addMouseMotionListener(mouseHandler);
                newView.addMouseWheelListener(mouseHandler);

                newView.addContextMenuListener(contextMenuListener);
            }
        }
    }

    /**
     * Backed by a WeakHashMap, so recording a view here does not keep it reachable once the
     * program drops it.
     */
    private final Set<TreePlotView<C, N, Row, Column, Color, Font>> listenedViews = Collections.newSetFromMap(new WeakHashMap<TreePlotView<C, N, Row, Column, Color, Font>, Boolean>());

    private final CPCanvas.ContextMenuListener contextMenuListener = new CPCanvas.ContextMenuListener() {
        @Override
        public void contextMenu(CPCanvas.ContextMenuEvent event) {
            showContextMenu(event);
        }
    };

    /**
     * Builds a fresh popup on each request with drill down, drill up, zoom in and zoom out
     * commands. The commands read the view field when they run, not when the menu is built.
     */
    private void showContextMenu(final CPCanvas.ContextMenuEvent event) {
        if (view == null || view.getModel() == null) {
            return;
        }
        CPPopupMenu menu = factory.createPopupMenu();

        // Captured as finals so the drill-down command targets the point where the menu was
        // opened, even if the pointer moves before it is chosen.
        final int x = event.getX();
        final int y = event.getY();

        AbstractUICommand drillDown = new AbstractUICommand("Drill down") {
            @Override
            public void execute(Object source) {
                view.drill(x, y);
            }
        };
        AbstractUICommand drillUp = new AbstractUICommand("Drill up") {
            @Override
            public void execute(Object source) {
                view.drillUp();
            }
        };
        AbstractUICommand zoomIn = new AbstractUICommand("Zoom in") {
            @Override
            public void execute(Object source) {
                view.zoomIn();
            }
        };
        AbstractUICommand zoomOut = new AbstractUICommand("Zoom out") {
            @Override
            public void execute(Object source) {
                view.zoomOut();
            }
        };
        menu.add(drillDown);
        menu.add(drillUp);
        menu.add(zoomIn);
        menu.add(zoomOut);

        menu.show(view.getNativeComponent(), x, y);
    }


    private final MouseHandler mouseHandler = new MouseHandler();
    /**
     * Holding S selects Selection, Z or Shift selects Zooming, and P or Space selects Panning; the
     * arrow and page keys drill and zoom without changing the mode.
     */
    private final CPCanvas.KeyListener keyHandler = new CPCanvas.KeyListener() {
        // The mode in force before the first held mode key, or null when no temporary mode is
        // active.
        Mode previousMode = null;

        @Override
        public void keyTyped(CPCanvas.KeyEvent e) {
        }

        @Override
        public void keyPressed(CPCanvas.KeyEvent e) {
            if (view == null || view.getModel() == null) {
                return;
            }
            if (e.getKeyCode() == KeyEvent.VK_S) {
                // The null check keeps the first saved mode, so auto-repeated key-down events or a
                // second mode key do not overwrite it with a temporary mode.
                if (previousMode == null) {
                    previousMode = mode;
                }
                mode = Mode.Selection;
            }
            if (e.getKeyCode() == KeyEvent.VK_Z || e.getKeyCode() == KeyEvent.VK_SHIFT) {
                if (previousMode == null) {
                    previousMode = mode;
                }
                mode = Mode.Zooming;
            }
            if (e.getKeyCode() == KeyEvent.VK_P || e.getKeyCode() == KeyEvent.VK_SPACE) {
                if (previousMode == null) {
                    previousMode = mode;
                }
                mode = Mode.Panning;
            }

            if (e.getKeyCode() == KeyEvent.VK_DOWN) {
                view.drillDown();
            }
            if (e.getKeyCode() == KeyEvent.VK_UP) {
                view.drillUp();
            }
            if (e.getKeyCode() == KeyEvent.VK_PAGE_DOWN) {
                view.zoomIn();
            }
            if (e.getKeyCode() == KeyEvent.VK_PAGE_UP) {
                view.zoomOut();
            }
        }

        @Override
        public void keyReleased(CPCanvas.KeyEvent e) {
            // Any key release restores the saved mode, not just the mode key. Example: in
            // Selection, press Z (Zooming), then P (Panning); releasing either key returns to
            // Selection.
            if (previousMode != null) {
                mode = previousMode;
                previousMode = null;
            }
        }
    };

    /**
     * delta is the relative change in visible extent: positive widens the window (zoom out) and
     * negative narrows it. x and y are world coordinates that keep their relative position; a null
     * coordinate anchors that axis at its start.
     */
    private void zoomAt(double delta, Double x, Double y) {
        MutableBoundedInterval xRangeModel = view.getXRangeModel();
        MutableBoundedInterval yRangeModel = view.getYRangeModel();

        // computeRange fills lower and upper and returns the same object, so construction and
        // computation chain in one expression.
        ZoomRange xZoom = new ZoomRange(delta, x, xRangeModel).computeRange();

        double xLower = xZoom.getLower();
        double xUpper = xZoom.getUpper();

        ZoomRange yZoom = new ZoomRange(delta, y, yRangeModel).computeRange();

        double yLower = yZoom.getLower();
        double yUpper = yZoom.getUpper();

        // Rejects empty or inverted windows, such as those produced by delta of -1 or less, where
        // the new range is zero or negative.
        if (xLower < xUpper && yLower < yUpper) {
            view.zoom(xLower, xUpper, yLower, yUpper);
        }
    }

     /**
     * Helper class for calculating a zoomed range.
     */
    private class ZoomRange {
        private double factor;
        private Double center;
        private MutableBoundedInterval model;

        private double lower;
        private double upper;

        public ZoomRange(double zoomFactor, Double zoomCenter, MutableBoundedInterval zoomModel) {
            this.factor = zoomFactor;
            this.center = zoomCenter;
            this.model = zoomModel;
        }

        public double getLower() {
            return lower;
        }

        public double getUpper() {
            return upper;
        }

        /**
         * The new width is extent * (1 + factor); the window is then slid back inside [minimum,
         * maximum] and finally clipped if it is wider than that interval.
         */
        public ZoomRange computeRange() {
            double extent = model.getExtent();
            double range = extent + extent*factor;

            if (center != null) {
                // Keeps the center at the same fraction of the window. Example: start 0, extent
                // 10, center 4, factor 0.5 gives range 15, lower 4 - 15*0.4 = -2 and upper 4 +
                // 15*0.6 = 13.
                lower = this.center - range * ((this.center - model.getStart()) / extent);
                upper = this.center + range * ((model.getStart() + model.getExtent() - this.center) / extent);
            } else {
                // Without a center the start stays fixed and only the upper end moves.
                lower = model.getStart();
                upper = model.getStart() + range;
            }

            // Shift a bit so we are not outside of the overall range
            if (lower < model.getMinimum()) {
                // Slides the window right while keeping its width: continuing the example with
                // minimum 0, lower -2 becomes 0 and upper 13 becomes 15.
                upper += model.getMinimum() - lower;
                lower = model.getMinimum();
            }
            if (upper > model.getMaximum()) {
                lower -= upper - model.getMaximum();
                upper = model.getMaximum();
            }

            // Finally, don't go beyond range
            lower = Math.max(model.getMinimum(), lower);
            // Needed when the window is wider than the whole interval. Example: min 0, max 10,
            // window -2..13 slides to 0..15, then to -5..10, and is clipped here to 0..10.
            upper = Math.min(model.getMaximum(), upper);

            return this;
        }
    }


    private class MouseHandler implements
            CPCanvas.MouseListener,
            CPCanvas.MouseMotionListener,
            CPCanvas.MouseWheelListener {

        /**
         * Press or last drag event; drags measure pixel and world deltas against it, and they are
         * ignored while it is null after a release.
         */
        private CPCanvas.MouseEvent lastEvent;

        /**
         * An already-selected node pressed without the multi-selection key; it becomes the only
         * selection on release unless a drag clears it first.
         */
        private N pendingNode = null;
        private Point.Integer zoomStart = null;
        private Point.Integer lastPressPoint = null;
        /**
         * Anchor corner for the rubber band started by a later drag.
         */
        private Point.Integer pressPoint = null;

        /**
         * Constructor.
         */
        public MouseHandler() {
        }

        @Override
        public void mouseEntered(CPCanvas.MouseEvent e) {
            if (view == null || view.getModel() == null) {
                return;
            }
            // Entering the view puts the node under the pointer into the probing (hover)
            // selection.
            view.getModel().getProbing().setSelected(view.getNode(new java.awt.Point(e.getX(), e.getY())));
        }

        @Override
        public void mouseExited(CPCanvas.MouseEvent e) {
            if (view == null || view.getModel() == null) {
                return;
            }
            view.getModel().getProbing().clearSelection();
        }

        @Override
        public void mousePressed(CPCanvas.MouseEvent e) {
            if (view == null || view.getModel() == null) {
                return;
            }
            pressPoint = new Point.Integer(e.getX(), e.getY());

            if (!e.isPopupTrigger()) {
                // A left double click drills at the press point whatever the mode.
                if (e.isLeftMouseButton() && e.getClickCount() > 1) {
                    view.drill(pressPoint.x, pressPoint.y);
                } else {
                    switch (mode) {
                        case Selection:
                            if (e.isLeftMouseButton()) {
                                N node = view.getNode(new java.awt.Point(e.getX(), e.getY()));
                                pendingNode = null;

                                // Example: with A and B selected, a plain press on C clears the
                                // selection and selects C; a plain press on A keeps A and B and
                                // leaves A pending; with the multi-selection key, the press
                                // toggles the node.
                                boolean selected = view.getModel().getSelection().isSelected(node);

                                if (!selected && !e.isMultipleSelectionKey()) {
                                    view.getModel().getSelection().clearSelection();
                                }

                                if (e.isMultipleSelectionKey()) {
                                    //toggle of single node
                                    view.getModel().getSelection().setSelected(node, !selected);
                                } else {
                                    if (selected) {
                                    /* do not modify selection here, only do this when it's a click, not a drag
                                    therefore store as pending (will be taken care of in mouse released
                                     */
                                        pendingNode = node;
                                    } else {
                                        //only add if not already selected
                                        view.getModel().getSelection().setSelected(node, true);
                                    }
                                }

                            }
                            break;

                        case Zooming:
                            zoomStart = pressPoint;
                            break;
                    }
                }

            } else {
                if (popupSelectEnabled) {
                    N node = view.getNode(new java.awt.Point(e.getX(), e.getY()));
                    view.getModel().getSelection().setSelected(node);
                }
            }
            // Recording the press enables the drag handling in mouseDragged.
            lastPressPoint = pressPoint;
            lastEvent = e;
        }

        @Override
        public void mouseClicked(CPCanvas.MouseEvent e) {

        }

        @Override
        public void mouseReleased(CPCanvas.MouseEvent e) {
            if (view != null) {
                if (!e.isPopupTrigger()) {
                    // A pending node that survived to release means no drag took place, so it
                    // becomes the only selected node. Example: A and B selected, click A, and only
                    // A remains.
                    if (pendingNode != null && e.isLeftMouseButton()) { //handling a click
                        view.getModel().getSelection().clearSelection();
                        addNodeToSelection(pendingNode);
                        pendingNode = null;
                    }


                    if (zoomStart != null) {
                        if (e.isLeftMouseButton()) {
                        }
                        zoomStart = null;
                    }

                    // The rubber band is stopped on every non-popup release, whichever mode is
                    // active.
                    view.getRubberBand().stopRubberBand();

                } else {
                    if (popupSelectEnabled) {
                        N node = view.getNode(new java.awt.Point(e.getX(), e.getY()));
                        // Makes the node the sole selection, or clears the selection when no node
                        // is under the pointer.
                        selectOnlyNode(node);
                    }
                }
                // Later drags are ignored until the next press records a new event.
                lastEvent = null;
            }
        }

        @Override
        public void mouseMoved(CPCanvas.MouseEvent e) {
            if (view == null || view.getModel() == null) {
                return;
            }
            view.getModel().getProbing().setSelected(view.getNode(new java.awt.Point(e.getX(), e.getY())));
        }

        @Override
        public void mouseDragged(CPCanvas.MouseEvent e) {
            if (view != null) {
                if (view.getModel() != null) {
                    if (lastEvent != null) {
                        switch (mode) {
                            case Selection:
                                if (e.isLeftMouseButton()) {
                                    // Alt or Shift turns a left drag into a rubber-band selection
                                    // anchored at the press point, recomputed on every drag step.
                                    if (e.isAltKeyDown() || e.isShiftKeyDown()) {
                                        view.getModel().getProbing().clearSelection();

                                        // The band is started only on the first qualifying step;
                                        // later steps only stretch it.
                                        if (!view.getRubberBand().getRubberBand().isActive()) {
                                            view.getRubberBand().startRubberBand(pressPoint.x, pressPoint.y);
                                        }
                                        view.getRubberBand().stretchRubberBand(e.getX(), e.getY());
                                        com.daltevex.igraphics.Rectangle2D rubberBandScreen = view.getRubberBand().getRubberBandScreen();
                                        // Converts the band's screen bounds to an integer AWT
                                        // rectangle by truncating each value.
                                        java.awt.Rectangle rectangle = new java.awt.Rectangle((int) rubberBandScreen.getX(), (int) rubberBandScreen.getY(), (int) rubberBandScreen.getWidth(), (int) rubberBandScreen.getHeight());

                                        if (rectangle != null) {
                                            List<N> nodes = view.getNodes(rectangle);

                                            if (e.isMultipleSelectionKey()) {
                                                addNodesToSelection(nodes);
                                            } else {
                                                // Replaces the selection with exactly the nodes
                                                // inside the band, so shrinking the band deselects
                                                // nodes it no longer covers.
                                                view.getModel().getSelection().setSelectedIterable(nodes);
                                            }

                                            // A drag cancels the pending click from the press.
                                            pendingNode = null;
                                        }
                                    } else {
                                        // A plain left drag applies the press rules to the node
                                        // under the pointer. Example: dragging from A onto
                                        // unselected B clears the selection and selects B.
                                        N node = view.getNode(new java.awt.Point(e.getX(), e.getY()));
                                        view.getModel().getProbing().setSelected(node);
                                        pendingNode = null;

                                        boolean selected = view.getModel().getSelection() != null && view.getModel().getSelection().isSelected(node);

                                        if (!selected && !e.isMultipleSelectionKey()) {
                                            view.getModel().getSelection().clearSelection();
                                        }


                                        if (e.isMultipleSelectionKey()) {
                                            //add the single node
                                            view.getModel().getSelection().setSelected(node, true);
                                        } else {
                                            if (selected) {
                                            /* do not modify selection here, only do this when it's a click, not a drag
                                            therefore store as pending (will be taken care of in mouse released
                                             */
                                                pendingNode = node;
                                            } else {
                                                //only add if not already selected
                                                view.getModel().getSelection().setSelected(node, true);
                                            }
                                        }
                                    }
                                }
                                break;

                            case Zooming:
                                if (e.isMiddleMouseButton()) {
                                    // The vertical pixel movement divided by 100 is the zoom
                                    // delta: dragging down 10 pixels gives 0.1 and widens both
                                    // windows by 10 percent around the world point under the
                                    // pointer; dragging up narrows them.
                                    zoomAt((e.getY() - lastEvent.getY()) / 100.0, view.getXCoordinateAxis().screenToWorld(e.getX()), view.getYCoordinateAxis().screenToWorld(e.getY()));
                                    zoomStart = null;
                                }
                                break;

                            case Panning:
                                if (e.isLeftMouseButton()) {
                                    // X shift
                                    double dx = view.getXCoordinateAxis().screenToWorld(lastEvent.getX()) - view.getXCoordinateAxis().screenToWorld(e.getX());
                                    // The x window comes from the axis world bounds, while the y
                                    // window below comes from the range model's start and extent.
                                    double newXLower = view.getXCoordinateAxis().getWorldMin() + dx;
                                    double newXUpper = view.getXCoordinateAxis().getWorldMax() + dx;

                                    // Y shift
                                    MutableBoundedInterval yRangeModel = view.getYRangeModel();

                                    double dy = view.getYCoordinateAxis().screenToWorld(lastEvent.getY()) - view.getYCoordinateAxis().screenToWorld(e.getY());
                                    double newYLower = yRangeModel.getStart() + dy;
                                    double newYUpper = newYLower + yRangeModel.getExtent();

                                    // Constrain x axis
                                    if (newXLower < view.getXRangeModel().getMinimum()) {
                                        newXUpper += view.getXRangeModel().getMinimum() - newXLower;
                                        newXLower = view.getXRangeModel().getMinimum();
                                    }
                                    if (newXUpper > view.getXRangeModel().getMaximum()) {
                                        newXLower -= newXUpper - view.getXRangeModel().getMaximum();
                                        newXUpper = view.getXRangeModel().getMaximum();
                                    }

                                    // Finally, don't go beyond range
                                    double xLower = Math.max(view.getXRangeModel().getMinimum(), newXLower);
                                    double xUpper = Math.min(view.getXRangeModel().getMaximum(), newXUpper);

                                    // Constrain y axis
                                    if (newYLower < view.getYRangeModel().getMinimum()) {
                                        newYUpper += view.getYRangeModel().getMinimum() - newYLower;
                                        newYLower = view.getYRangeModel().getMinimum();
                                    }
                                    if (newYUpper > view.getYRangeModel().getMaximum()) {
                                        newYLower -= newYUpper - view.getYRangeModel().getMaximum();
                                        newYUpper = view.getYRangeModel().getMaximum();
                                    }

                                    // Finally, don't go beyond range
                                    double yLower = Math.max(view.getYRangeModel().getMinimum(), newYLower);
                                    double yUpper = Math.min(view.getYRangeModel().getMaximum(), newYUpper);

                                    // Guards against empty or inverted windows before updating the
                                    // view.
                                    if (xLower < xUpper && yLower < yUpper) {
                                        view.zoom(xLower, xUpper, yLower, yUpper);
                                    }

                                }
                                break;
                        }
                    }
                    // Storing each drag event makes the next pan or zoom step relative to this
                    // position rather than to the press.
                    lastEvent = e;
                }
            }
        }

        public void mouseWheelMoved(CPCanvas.MouseWheelEvent e) {
            if (view == null || view.getModel() == null) {
                return;
            }
            int notches = e.getWheelRotation();
            // Each wheel notch changes the extent by 5 percent around the world point under the
            // pointer. Example: a rotation of 2 gives delta 0.1 and widens both windows by 10
            // percent; a negative rotation zooms in.
            zoomAt(notches / 20.0, view.getXCoordinateAxis().screenToWorld(e.getX()), view.getYCoordinateAxis().screenToWorld(e.getY()));
        }
    }



    public TreePlotView<C, N, Row, Column, Color, Font> getView() {
        return view;
    }

    /**
     * A null node clears the selection instead of selecting it.
     */
    private void selectOnlyNode(N node) {
        if (node != null) {
            view.getModel().getSelection().setSelectedElements(node);
        } else {
            view.getModel().getSelection().clearSelection();
        }
    }

    /**
     * Adds without clearing, keeping the rest of the selection.
     */
    private void addNodeToSelection(N node) {
        view.getModel().getSelection().setSelected(node, true);
    }

    private void addNodesToSelection(List<N> nodes) {
        view.getModel().getSelection().setSelected(nodes, true);
    }

}
