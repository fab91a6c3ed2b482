/*
 * Turns mouse events on a parallel coordinates canvas into changes to the view model's selection,
 * probing and filter state, with the current interaction mode deciding what each event does. The
 * reordering and reversing flags are properties registered by name in a private property set, and
 * their setters update both the field and the registered entry. The inner listener keeps the press
 * point, the last drag point and a deferred "select on release" row between events. A press picks
 * or toggles the closest row. A drag either stretches a rubber band (Alt or Shift held) or probes
 * and selects the row under the cursor. A release completes any deferred selection and stops the
 * rubber band. Each handler that acts first checks that getView() is non-null.
 */
package com.daltevex.high_d.parallelcoordinates;

import com.daltevex.properties.MutableProperties;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.implementation.SimpleProperties;
import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.igraphics.Point;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.high_d.interaction.InteractionMode;

import java.util.Collection;

/**
* Base controller for a parallel coordinates view.
*/
public abstract class AbstractParallelCoordinatesController<Component, Row, Column> implements
        ParallelCoordinatesController<Component, Row, Column> {

    /**
     * As an inner class it reaches getView() and getMode() of the enclosing controller, so this
     * one instance acts on this controller's view and mode.
     */
    protected final DefaultMouseListener mouseListener = new DefaultMouseListener();

    /**
     * Holds the two boolean properties under the keys "reordering" and "reversing"; the setters
     * replace the entries under those same keys.
     */
    private final MutableProperties properties = new SimpleProperties();

    protected MutableProperty<Boolean> reordering = properties.createProperty("reordering", true);
    protected MutableProperty<Boolean> reversing = properties.createProperty("reversing", true);

    private final boolean multipleSelectionEnabled = true;
    private final boolean selectOnPopupTrigger = false;

    /**
     * Starts in Selection mode; press, drag and release each switch on this value when they run,
     * so changing it between a press and its release changes how the later events are handled.
     */
    private InteractionMode mode = InteractionMode.Selection;

    /**
     * Defaults to the controller itself; getLocksmith returns whatever object setLocksmith stored
     * last.
     */
    private Object locksmith = this;

    /**
     * Returns a property to switch on or off reordering.
     *
     * @return Whether reordering is allowed.
     */
    @Override
    public MutableProperty<Boolean> getReordering() {
        return reordering;
    }

    @Override
    public void setReordering(MutableProperty<Boolean> reordering) {
        // The field and the registry entry are both replaced, so getReordering() and a lookup of
        // "reordering" in the property set yield the same object.
        this.reordering = reordering;
        properties.replaceProperty("reordering", reordering);
    }

    /**
     * Returns a property to switch on or off reversing.
     *
     * @return Whether reversing is allowed.
     */
    @Override
    public MutableProperty<Boolean> getReversing() {
        return reversing;
    }

    @Override
    public void setReversing(MutableProperty<Boolean> reversing) {
        // Updated in the same two places as reordering, for the same reason.
        this.reversing = reversing;
        properties.replaceProperty("reversing", reversing);
    }

    @Override
    public InteractionMode getMode() {
        return mode;
    }

    @Override
    public void setMode(InteractionMode mode) {
        // No null check is made; a null mode makes the switch statements in the listener throw
        // NullPointerException on the next event.
        this.mode = mode;
    }

    public Object getLocksmith() {
        return locksmith;
    }

    @Override
    public void setLocksmith(Object locksmith) {
        this.locksmith = locksmith;
    }

    /**
     * Default mouse listener for this plot.
     */
    public class DefaultMouseListener implements CPCanvas.MouseListener, CPCanvas.MouseMotionListener {

        /**
         * Position of the previous drag event; it is null after a release, so the first drag event
         * after a press only records the point and performs no action.
         */
        private Point last;

        /**
         * Row whose selection is deferred: a drag over an already-selected row sets it, a
         * left-button release makes it the sole selection, and later drag steps or a rubber band
         * clear it.
         */
        private Row selectOnRelease = null;
        private Point zoomOnRelease = null;
        private Point zoomingPoint = null;
        /**
         * Screen point of the last press; a rubber band started by a drag is anchored here, so the
         * band spans from where the button went down.
         */
        private Point pressedPoint = null;

        public DefaultMouseListener() {
        }

        @Override
        public void mouseClicked(CPCanvas.MouseEvent e) {
        }

        @Override
        public void mousePressed(CPCanvas.MouseEvent event) {
            // We need the renderer
            if (getView() != null) {

                // Select on pressed
                pressedPoint = new Point(event.getX(), event.getY());

                // Select
                final Row bestrow = getView().getClosestRow(event.getX(), event.getY());
                switch (AbstractParallelCoordinatesController.this.getMode()) {
                    case Selection:
                        // Without the multiple-selection key, a press on the only selected row
                        // changes nothing; otherwise the selection is replaced by the pressed row.
                        // For example, with rows A and B selected, pressing A leaves only A
                        // selected.
                        if (bestrow != null) {
                            if (!event.isMultipleSelectionKey()) {
                                // Clear selection unless bestrow is already the only selected row
                                if (getView().getModel().getSelection().isSelected(bestrow) &&
                                        getView().getModel().getSelection().getSelectedCount() <= 1) {
                                    // Already the sole selection
                                } else {
                                    getView().getModel().getSelection().clearSelection();
                                    getView().getModel().getSelection().setSelected(bestrow);
                                    // Records selection mode true in the view here, because
                                    // bestrow has just been selected.
                                    getView().setSelectionMode(getView().getModel().getSelection().isSelected(bestrow));
                                }
                            } else {
                                // With the multiple-selection key, the pressed row's state flips:
                                // an unselected row sets selection mode true and is added, while a
                                // selected row sets it false and is removed.
                                getView().setSelectionMode(!getView().getModel().getSelection().isSelected(bestrow));
                                if (getView().isSelectionMode()) {
                                    getView().getModel().getSelection().setSelectedState(bestrow, true);
                                } else {
                                    getView().getModel().getSelection().setSelectedState(bestrow, false);
                                }
                            }
                        } else {
                            // Clear selection
                            getView().getModel().getSelection().clearSelection();
                        }
                        break;
                    // Toggle flips only the closest row's selected state and leaves the other rows
                    // as they are.
                    case Toggle: {
                        final boolean selected = getView().getModel().getSelection().isSelected(bestrow);
                        getView().getModel().getSelection().setSelectedState(bestrow, !selected);
                    }
                    break;
                    // Inside the inner class, this is the DefaultMouseListener, so it is the
                    // listener that is used as the source when the filtered state is queried and
                    // set.
                    case Filter: {
                        boolean filtered = getView().getModel().getFilter().isFilteredBy(bestrow, this);
                        getView().getModel().getFilter().setFiltered(bestrow, !filtered, this);
                        break;
                    }
                }
            }
        }

        /**
         * Resets last at the end of every release while a view exists, popup trigger or not, so
         * the next drag begins by recording a fresh point.
         */
        @Override
        public void mouseReleased(CPCanvas.MouseEvent event) {
            // We need the renderer
            if (getView() != null) {

                // Working in the coordinate system as displayed

                // Mouse event
                if (!event.isPopupTrigger()) {
                    // Reached only for releases that are not popup triggers; Selection and Toggle
                    // finish the same way, and a Filter release changes nothing here.
                    switch (getMode()) {
                        case Selection:
                            // Select
                            if (selectOnRelease != null && event.isLeftMouseButton()) {
                                // Select the point if it was not dragged around
                                getView().getModel().getSelection().clearSelection();
                                // A deferred row becomes the sole selection only on a left-button
                                // release; the field is then cleared so that a later release does
                                // not apply it again.
                                addToSelection(selectOnRelease);
                                selectOnRelease = null;
                            }

                            // Zoom
                            if (zoomOnRelease != null) {
                                if (event.isLeftMouseButton()) {
                                }
                                zoomOnRelease = null;
                            }

                            // Rubber band
                            getView().getRubberBand().stopRubberBand();
                            break;
                        case Toggle: {
                            // Select
                            if (selectOnRelease != null && event.isLeftMouseButton()) {
                                // Select the point if it was not dragged around
                                getView().getModel().getSelection().clearSelection();
                                addToSelection(selectOnRelease);
                                selectOnRelease = null;
                            }

                            // Zoom
                            if (zoomOnRelease != null) {
                                if (event.isLeftMouseButton()) {
                                }
                                zoomOnRelease = null;
                            }

                            // Rubber band
                            getView().getRubberBand().stopRubberBand();
                            break;
                        }
                    }
                }

                // Mouse is released
                last = null;
            }
        }

        @Override
        public void mouseEntered(CPCanvas.MouseEvent e) {
        }

        @Override
        public void mouseExited(CPCanvas.MouseEvent e) {
            // Clearing probing when the pointer leaves means no row stays probed while the cursor
            // is outside the canvas.
            if (getView() != null && getView().getModel() != null) {
                getView().getModel().getProbing().clearSelection();
            }
        }

        @Override
        public void mouseDragged(CPCanvas.MouseEvent event) {
            // Coordinate system in display coordinates
            if (getView() != null && getView().getModel() != null) {
                final Point point = new Point(event.getX(), event.getY());
                // Drag actions need a previous drag point; the first drag event after a press only
                // stores last at the end of the method.
                if (last != null) {
                    switch (getMode()) {

                        case Selection:
                            // In Selection mode only left-button drags act; Toggle drags do
                            // nothing, and Filter has no case here.
                            if (event.isLeftMouseButton()) {
                                // Explore
                                if ((event.isAltKeyDown()) || event.isShiftKeyDown()) {
                                    // Clear probing
                                    getView().getModel().getProbing().clearSelection();

                                    // Rubber band
                                    if (!getView().getRubberBand().getRubberBand().isActive()) {
                                        // The band is started once, at the press point, and is
                                        // stretched to the current position on every further drag
                                        // event.
                                        getView().getRubberBand().startRubberBand(pressedPoint.x, pressedPoint.y);
                                    }
                                    getView().getRubberBand().stretchRubberBand(event.getX(), event.getY());
                                    final Rectangle2D rect = getView().getRubberBand().getRubberBandScreen();
                                    if (rect != null) {
                                        // Rows inside the band's screen rectangle are recomputed
                                        // on each drag step; with the multiple-selection key they
                                        // are added to the selection, otherwise they are passed to
                                        // setSelectedIterable.
                                        final Collection<Row> toSelect = getView().getRows(rect);
                                        if (event.isMultipleSelectionKey()) {
                                            // Add to selection
                                            addToSelection(toSelect);
                                        } else {
                                            // Simple selection
                                            getView().getModel().getSelection().setSelectedIterable(toSelect);
                                        }
                                        // The band decides the selection, so any deferred row is
                                        // dropped.
                                        selectOnRelease = null;
                                    }
                                } else {
                                    final Row observation = getView().getClosestRow(point.x, point.y);
                                    getView().getModel().getProbing().setSelected(observation);

                                    // Move
                                    selectOnRelease = null;
                                    // Trace: dragging over an unselected row without the menu
                                    // shortcut clears the selection and then adds the row. Over an
                                    // already-selected row, the selection is kept and the row is
                                    // deferred, so the release makes it the sole selection. With
                                    // the menu shortcut, the row is added without clearing.
                                    boolean isAlreadySelected = false;
                                    if (getView().getModel().getSelection() != null &&
                                            getView().getModel().getSelection().isSelected(observation)) {
                                        isAlreadySelected = true;
                                    }
                                    if (!isAlreadySelected && !event.isMenuShortcutKeyDown()) {
                                        // Clear selection
                                        getView().getModel().getSelection().clearSelection();
                                    }

                                    if (event.isMenuShortcutKeyDown()) {
                                        // Multiple selection
                                        addToSelection(observation);
                                    } else {
                                        // Simple selection
                                        if (isAlreadySelected) {
                                            selectOnRelease = observation;
                                        } else {
                                            addToSelection(observation);
                                        }
                                    }
                                }
                            }
                            break;
                        case Toggle:
                            break;
                    }
                }
                // Updated after every drag event while a view and model exist, in any mode,
                // including the first event that only records a point.
                last = new Point(event.getX(), event.getY());
            }
        }

        @Override
        public void mouseMoved(CPCanvas.MouseEvent event) {
            if (getView() != null && getView().getModel() != null) {
                // A move with no button held only sets probing to the closest row; the selection
                // is not touched.
                final Row closest = getView().getClosestRow(event.getX(), event.getY());
                getView().getModel().getProbing().setSelected(closest);
            }
        }
    }


    /**
     * Remove an observation from the selection.
     *
     * @param observation Observation.
     */
    private void removeFromSelection(Row observation) {
        getView().getModel().getSelection().setSelectedState(observation, false);
    }

    /**
     * Set an observation to the selection.
     *
     * @param observation Observation.
     */
    private void setSelection(Row observation) {
        // A null observation clears the selection instead of being passed to setSelectedElements.
        if (observation != null) {
            getView().getModel().getSelection().setSelectedElements(observation);
        } else {
            getView().getModel().getSelection().clearSelection();
        }
    }

    /**
     * Add an observation to the selection.
     *
     * @param observation Observation.
     */
    private void addToSelection(Row observation) {
        // Marks one row selected without clearing the others; used by the deferred selection on
        // release and by plain drags.
        getView().getModel().getSelection().setSelectedState(observation, true);
    }

    private void addToSelection(Collection<Row> newSelection) {
        // Marks all the given rows selected in one call; used by the rubber band when the
        // multiple-selection key is held.
        getView().getModel().getSelection().setSelectedIterableState(newSelection, true);
    }
}
