/*
 * Turns mouse and keyboard events from a cartographic plot view into row selection, hover probing,
 * zooming and panning. The key listener holds a shared mode field in a temporary mode while a mode
 * key is down, and the mouse listener reads that field on every drag to choose between selecting,
 * zooming with the middle button and panning with the left button. Zoom and pan both read the
 * visible area and the full world bounds from the view's two range models, keep the result inside
 * the world, and apply it through view.zoom only when both ranges are non-empty. A drag acts only
 * when an earlier drag event of the same gesture is stored, so the first drag after a press just
 * records its position.
 */
package com.daltevex.cartoplot;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.igraphics.Point;
import com.daltevex.igraphics.Rectangle2D;

import java.awt.event.KeyEvent;
import java.util.List;

/**
 * Controller to manage mouse and keyboard interaction with a cartographic plot.
 * Selects on clicking and dragging, zooms on scrolling and pans on dragging.
 */
public abstract class AbstractCartoPlotController<Component, Color, Row, Column> implements CartoPlotController<Component, Color, Row, Column> {

    /**
     * What a drag does; Selection is the default, and held keys switch to another mode only until
     * a key is released.
     */
    public enum Mode {
        Selection, Zooming, Panning
    }

    /**
     * When this is null, the handlers ignore events and no listeners are attached.
     */
    private CartoPlotView<Component, ?, Row, Column> view;

    // State
    private Mode mode = Mode.Selection;

    // Options
    private final boolean multipleSelectionEnabled = true;

    private final boolean selectOnPopupTrigger = false;

    private boolean improvedBorderZooming = false;

    // UI parts
    private final DefaultMouseListener mouseListener = new DefaultMouseListener();

    /**
     * While S, Z or Shift, or P or Space is held, the mode is Selection, Zooming or Panning;
     * releasing a key restores the mode that was active before the first of these presses.
     */
    private final CPCanvas.KeyListener keyListener = new CPCanvas.KeyListener() {
        @Override
        public void keyTyped(CPCanvas.KeyEvent event) {
            // empty
        }

        // Mode saved at the first switching press and null otherwise; for example Selection, then
        // Shift (Zooming), then Space (Panning), then any release brings back Selection rather
        // than Zooming.
        Mode oldMode;
        @Override
        public void keyPressed(CPCanvas.KeyEvent event) {
            // S: selection
            if (event.getKeyCode() == KeyEvent.VK_S) {
                // Saving only on the first press stops key auto-repeat or a second mode key from
                // replacing the saved mode with a temporary one.
                if (oldMode == null) {
                    oldMode = mode;
                }
                mode = Mode.Selection;
            }
            // Z or Shift: zooming
            if (event.getKeyCode() == KeyEvent.VK_Z
                    || event.getKeyCode() == KeyEvent.VK_SHIFT) {
                if (oldMode == null) {
                    oldMode = mode;
                }
                mode = Mode.Zooming;
            }
            // P or Space: panning
            if (event.getKeyCode() == KeyEvent.VK_P
                    || event.getKeyCode() == KeyEvent.VK_SPACE) {
                if (oldMode == null) {
                    oldMode = mode;
                }
                mode = Mode.Panning;
            }
        }

        @Override
        public void keyReleased(CPCanvas.KeyEvent event) {
            // Any key release restores the saved mode, not only the key that set it; with nothing
            // saved the mode stays as it is.
            if (oldMode != null) {
                mode = oldMode;
                oldMode = null;
            }
        }
    };

    /**
     * Attaching the listeners happens here through setView, so a controller built with a view
     * works at once.
     */
    public AbstractCartoPlotController(CartoPlotView<Component, Color, Row, Column> view) {
        setView(view);
    }

    /**
     * One key listener and one shared mouse listener are registered, and that mouse listener gets
     * button, motion and wheel events.
     */
    @Override
    public void setView(CartoPlotView<Component, Color, Row, Column> view) {
        if (this.view != null) {
            // TODO Stop listening
        }

        this.view = view;

        if (view != null) {
            view.addKeyListener(keyListener);
            view.addMouseListener(mouseListener);
            view.addMouseMotionListener(mouseListener);
            view.addMouseWheelListener(mouseListener);
        }
    }

    /**
     * The amount is a relative change of extent: 0.1 widens each axis by 10% (zoom out), and a
     * negative amount narrows it. The world point given as the center keeps its relative place on
     * screen, and both axes use the same amount.
     */
    private void zoom(double amount, Double xCenter, Double yCenter) {
        final Rectangle2D viewport = getViewport();

        final Rectangle2D world = getWorld();

        // Each axis gets its own Range, built from the viewport start and extent, the world bounds
        // as limits, and the range model's maximum extent as a cap on zooming out.
        Range xRange = new Range(amount, xCenter, viewport.getMinX(), viewport.getWidth(), world.getMinX(), world.getMaxX(), view.getXRangeModel().getMaximumExtent()).invoke();
        double xMin = xRange.getMin();
        double xMax = xRange.getMax();

        Range yRange = new Range(amount, yCenter, viewport.getMinY(), viewport.getHeight(), world.getMinY(), world.getMaxY(), view.getYRangeModel().getMaximumExtent()).invoke();
        double yMin = yRange.getMin();
        double yMax = yRange.getMax();

        // An amount of -1 gives a new extent of 0, so min equals max and the view is left
        // unchanged.
        if (xMin < xMax && yMin < yMax) {
            view.zoom(false, xMin, xMax, yMin, yMax);
        }
    }

    /**
     * The visible area in world coordinates, from each range model's start and extent.
     */
    public com.daltevex.igraphics.Rectangle2D getViewport() {
        return new com.daltevex.igraphics.Rectangle2D.Double(view.getXRangeModel().getStart(), view.getYRangeModel().getStart(), view.getXRangeModel().getExtent(), view.getYRangeModel().getExtent());
    }

    /**
     * The full bounds the viewport may move in, from each range model's minimum and maximum.
     */
    public com.daltevex.igraphics.Rectangle2D getWorld() {
        return new com.daltevex.igraphics.Rectangle2D.Double(view.getXRangeModel().getMinimum(), view.getYRangeModel().getMinimum(), view.getXRangeModel().getMaximum() - view.getXRangeModel().getMinimum(), view.getYRangeModel().getMaximum() - view.getYRangeModel().getMinimum());
    }

    /**
     * Computes a new min and max for one axis; invoke must run before getMin and getMax, which
     * read 0 until then.
     */
    private class Range {
        private final double _amount;
        private final Double _center;
        private final double _start;
        private final double _extent;
        private final double _minRange;
        private final double _maxRange;
        private double _min;
        private double _max;
        private final double _maxExtent;

        public Range(final double amount, final Double center, final double start, final double extent, final double minRange, final double maxRange, final double maxExtent) {
            _amount = amount;
            _center = center;
            _start = start;
            _extent = extent;
            _minRange = minRange;
            _maxRange = maxRange;
            _maxExtent = maxExtent;
        }

        public double getMin() {
            return _min;
        }

        public double getMax() {
            return _max;
        }

        public Range invoke() {
            double range = _extent;
            // With extent 100 and amount 0.1, newRange is 110, unless the maximum extent is
            // smaller.
            double newRange = Math.min(_maxExtent, range + range * _amount);
            if (_center != null) {
                // With start 0, extent 100 and center 25, the center sits at 25% of the range, so
                // newRange 110 gives min 25 - 27.5 = -2.5 and max 25 + 82.5 = 107.5, keeping the
                // center at 25%.
                _min = _center - newRange * ((_center - _start) / range);
                _max = _center + newRange * (((_start + _extent) - _center) / range);
            } else {
                // Without a center the start stays fixed and only the far end moves.
                _min = _start;
                _max = _start + newRange;
            }

            // Shifting the whole range keeps its width, where clipping would shrink it.
            if (_min < _minRange) {
                // Move max to widen the range around the center
                _max += _minRange - _min;
                _min = _minRange;
            }

            if (_max > _maxRange) {
                // Move min to widen the range around the center
                _min -= _max - _maxRange;
                _max = _maxRange;
            }

            // If still out of bounds, cut
            _min = Math.max(_minRange, _min);
            // With world 0..100 and raw range -2.5..107.5, the first shift gives 0..110, the
            // second gives -10..100, and the cut gives 0..100, so a range wider than the world
            // ends up equal to it.
            _max = Math.min(_maxRange, _max);
            // Returning this lets the constructor call, invoke and the getters chain in one
            // expression.
            return this;
        }
    }

    /**
     * One object handles press, release, move, drag and wheel events, so gesture state set in one
     * handler is read by the others.
     */
    public class DefaultMouseListener implements CPCanvas.MouseListener, CPCanvas.MouseMotionListener, CPCanvas.MouseWheelListener {
        /**
         * Previous drag event of the current gesture; null before the first drag and after a
         * release.
         */
        private CPCanvas.MouseEvent last;

        /**
         * A row that was already selected when dragged over without the menu shortcut key; a
         * left-button release then makes it the only selected row.
         */
        private Row selectOnRelease = null;

        private Point zoomOnRelease = null;

        private Point zoomingPoint = null;

        /**
         * Screen position of the latest press, used as the anchor corner of the rubber band.
         */
        private Point pressedPoint = null;

        public void mouseClicked(CPCanvas.MouseEvent event) {
        }

        /**
         * Without the multiple-selection key, a press on a row makes it the sole selection. With
         * the key, the press toggles that row. A press on empty space clears the selection.
         */
        public void mousePressed(CPCanvas.MouseEvent event) {
            if (view != null && view.getModel() != null) {
                pressedPoint = new Point(event.getX(), event.getY());
                // Select the closest row, or clear the selection if there is none
                final Row bestrow = view.getClosestRow(event.getX(), event.getY());
                if (bestrow != null) {
                    if (!event.isMultipleSelectionKey()) {
                        // Rows A and B selected and a press on A leaves only A; with only A
                        // selected, a press on A changes nothing.
                        if (!view.getModel().getSelection().isSelected(bestrow) || view.getModel().getSelection().getSelectedCount() > 1) {
                            view.getModel().getSelection().clearSelection();
                            view.getModel().getSelection().setSelected(bestrow);
                            // The selection mode records whether this gesture is selecting rows.
                            view.setSelectionMode(view.getModel().getSelection().isSelected(bestrow));
                        }
                    } else {
                        // The mode is set to the opposite of the row's current state and then
                        // applied, so the row toggles, and the mode says whether this gesture adds
                        // or removes.
                        view.setSelectionMode(!view.getModel().getSelection().isSelected(bestrow));
                        if (view.isSelectionMode()) {
                            view.getModel().getSelection().setSelectedState(bestrow, true);
                        } else {
                            view.getModel().getSelection().setSelectedState(bestrow, false);
                        }
                    }
                } else {
                    view.getModel().getSelection().clearSelection();
                }

            }
        }

        /**
         * On a left-button release a pending select-on-release is applied, and the rubber band
         * ends on any release that is not a popup trigger.
         */
        public void mouseReleased(CPCanvas.MouseEvent event) {
            if (view != null) {
                if (!event.isPopupTrigger()) {
                    if (selectOnRelease != null && event.isLeftMouseButton()) {
                        view.getModel().getSelection().clearSelection();
                        addToSelection(selectOnRelease);
                        selectOnRelease = null;
                    }

                    if (zoomOnRelease != null) {
                        if (event.isLeftMouseButton()) {
                        }
                        zoomOnRelease = null;
                    }

                    view.stopRubberBand();
                }
                // Cleared on every release, popup or not, so the next gesture starts without an
                // earlier position.
                last = null;
            }
        }

        /**
         * Sets hover probing to the row nearest the pointer as it enters the view.
         */
        public void mouseEntered(CPCanvas.MouseEvent event) {
            if (view != null && view.getModel() != null) {
                view.getModel().getProbing().setSelected(view.getClosestRow(event.getX(), event.getY()));
            }
        }

        /**
         * No row stays probed once the pointer has left.
         */
        public void mouseExited(CPCanvas.MouseEvent event) {
            if (view != null && view.getModel() != null) {
                view.getModel().getProbing().clearSelection();
            }
        }

        /**
         * Acts on the current mode, which is read at each drag, so pressing a mode key in the
         * middle of a drag changes what the next drag does.
         */
        public void mouseDragged(CPCanvas.MouseEvent event) {
            if (view != null) {
                if (view.getModel() == null) {
                    return;
                }
                if (this.last != null) {
                    switch (mode) {
                        case Zooming: {
                            // A middle-button drag zooms around the world point under the pointer;
                            // a change of 10 pixels in y gives amount 0.1, a 10% wider extent, and
                            // the opposite direction narrows it.
                            if (event.isMiddleMouseButton()) {
                                zoom((event.getY() - last.getY()) / 100.0, view.getScreenTransform().getX().screenToWorld(event.getX()), view.getScreenTransform().getY().screenToWorld(event.getY()));
                                zoomOnRelease = null;
                            }
                            break;
                        }
                        case Panning: {
                            if (event.isLeftMouseButton()) {
                                final Rectangle2D viewport = getViewport();

                                final Rectangle2D world = getWorld();

                                // The world distance between the previous and current pointer
                                // positions is applied with the opposite sign, so the viewport
                                // moves against the pointer and the content appears to follow it.
                                double x1 = view.getScreenTransform().getX().screenToWorld(last.getX());
                                double x2 = view.getScreenTransform().getX().screenToWorld(event.getX());
                                double worldDiffX = x1 - x2;
                                double xMin = viewport.getMinX() + worldDiffX;
                                double xMax = viewport.getMaxX() + worldDiffX;

                                double y1 = view.getScreenTransform().getY().screenToWorld(last.getY());
                                double y2 = view.getScreenTransform().getY().screenToWorld(event.getY());
                                double worldDiffY = y1 - y2;
                                double yMin = viewport.getMinY() + worldDiffY;
                                double yMax = viewport.getMaxY() + worldDiffY;

                                // If out of bounds, move back
                                if (xMin < world.getMinX()) {
                                    xMax += world.getMinX() - xMin;
                                    xMin = world.getMinX();
                                }

                                if (xMax > world.getMaxX()) {
                                    xMin -= xMax - world.getMaxX();
                                    xMax = world.getMaxX();
                                }

                                // If still out of bounds, cut
                                xMin = Math.max(world.getMinX(), xMin);
                                // This is the same shift-then-cut as in Range.invoke, so a pan
                                // keeps the viewport width unless it is wider than the world.
                                xMax = Math.min(world.getMaxX(), xMax);

                                // If out of bounds, move back
                                if (yMin < world.getMinY()) {
                                    yMax += world.getMinY() - yMin;
                                    yMin = world.getMinY();
                                }
                                if (yMax > world.getMaxY()) {
                                    yMin -= yMax - world.getMaxY();
                                    yMax = world.getMaxY();
                                }

                                // If still out of bounds, cut
                                yMin = Math.max(world.getMinY(), yMin);
                                yMax = Math.min(world.getMaxY(), yMax);
                                // Applied with animate false so the view tracks each drag event
                                // directly.
                                if (xMin < xMax && yMin < yMax) {
                                    view.zoom(false, xMin, xMax, yMin, yMax);
                                }
                            }
                            break;
                        }
                        case Selection: {
                            if (event.isLeftMouseButton()) {
                                // With Alt or Shift held, the first drag starts a rubber band at
                                // the press point. Every drag stretches it to the pointer and
                                // selects the rows inside, adding them with the multiple-selection
                                // key and otherwise replacing the selection.
                                if (event.isAltKeyDown() || event.isShiftKeyDown()) {
                                    view.getModel().getProbing().clearSelection();
                                    if (view.getRubberBand().isActive() == false) {
                                        view.startRubberBand(pressedPoint.x, pressedPoint.y);
                                    }
                                    view.stretchRubberBand(event.getX(), event.getY());
                                    final Rectangle2D rect = view.getRubberBandScreen();
                                    if (rect != null) {
                                        final List<Row> toSelect = view.getRows(rect);
                                        if (event.isMultipleSelectionKey()) {
                                            addToSelection(toSelect);
                                        } else {
                                            view.getModel().getSelection().setSelectedIterable(toSelect);
                                        }
                                        // A band selection cancels any pending select-on-release.
                                        selectOnRelease = null;
                                    }
                                } else {
                                    // A plain drag probes the row under the pointer. An unselected
                                    // row replaces the selection, or with the menu shortcut key is
                                    // added to it. An already selected row without that key is
                                    // kept pending until release, so the current group survives
                                    // the drag.
                                    final Row observation = view.getClosestRow(event.getX(), event.getY());
                                    view.getModel().getProbing().setSelected(observation);
                                    selectOnRelease = null;
                                    boolean isAlreadySelected = view.getModel().getSelection() != null && view.getModel().getSelection().isSelected(observation);
                                    if (!isAlreadySelected) {
                                        if (!event.isMenuShortcutKeyDown()) {
                                            view.getModel().getSelection().clearSelection();
                                        }
                                    }

                                    if (event.isMenuShortcutKeyDown()) {
                                        addToSelection(observation);
                                    } else if (isAlreadySelected) {
                                        selectOnRelease = observation;
                                    } else {
                                        addToSelection(observation);
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
                // Stored after handling, and also on the first drag when nothing was stored, so
                // every later drag measures from the event just before it.
                this.last = event;
            }
        }

        /**
         * Probing follows the pointer while no button is held.
         */
        public void mouseMoved(CPCanvas.MouseEvent event) {
            if (view != null && view.getModel() != null) {
                final Row closest = view.getClosestRow(event.getX(), event.getY());
                view.getModel().getProbing().setSelected(closest);
            }
        }

        public void mouseWheelMoved(CPCanvas.MouseWheelEvent event) {
            if (view != null) {
                final int amount = event.getWheelRotation();
                // Each wheel notch changes the extent by 5%: rotation 1 gives amount 0.05, so an
                // extent of 100 becomes 105, and negative rotation zooms in around the pointer.
                zoom(amount / 20.0, view.getScreenTransform().getX().screenToWorld(event.getX()), view.getScreenTransform().getY().screenToWorld(event.getY()));
            }
        }

        private void removeFromSelection(Row observation) {
            view.getModel().getSelection().setSelectedState(observation, false);
        }

        private void setSelection(Row observation) {
            if (observation != null) {
                view.getModel().getSelection().setSelectedElements(observation);
            } else {
                view.getModel().getSelection().clearSelection();
            }
        }

        private void addToSelection(Row observation) {
            // The row is added without clearing the rows already selected.
            view.getModel().getSelection().setSelectedState(observation, true);
        }

        private void addToSelection(List<Row> newSelection) {
            // The rows of a rubber band are added to the current selection in a single call.
            view.getModel().getSelection().setSelectedIterableState(newSelection, true);
        }
    }
}
