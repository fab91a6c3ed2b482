/*
 * Turns mouse input on a scatter plot matrix view into changes to the model's selection, probing
 * and filter state. One inner listener is attached to whichever view is set. Each press, drag and
 * release uses the view's closest-row lookup and rubber band, then writes to the shared selection.
 * The current Mode decides what a press does. Drags act only in Selection mode, and releases only
 * in Selection and Toggle modes. A drag can put off a selection until the release, so press, drag
 * and release must come in that order for the deferred row to be applied.
 */
package com.daltevex.high_d.scatterplotmatrix;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.igraphics.Point;
import com.daltevex.igraphics.Rectangle2D;

import java.util.Collection;

public abstract class AbstractScatterPlotMatrixController<Component, Color, Row, Column> implements ScatterPlotMatrixController<Component, Color, Row, Column> {

    /**
     * Current view; the handlers that check it do nothing while it is null.
     */
    private ScatterPlotMatrixView<Component, Color, Row, Column> view;

    private final boolean multipleSelectionEnabled = true;
    private final boolean selectOnPopupTrigger = false;
    /**
     * Starts in Selection mode and is read on each event, so a change takes effect with the next
     * press, drag or release.
     */
    private Mode mode = Mode.Selection;

    /**
     * One listener instance holds all gesture state between events, and setView moves it between
     * views rather than creating a new one.
     */
    private final DefaultMouseListener mouseListener = new DefaultMouseListener();

    public AbstractScatterPlotMatrixController() {
    }

    public AbstractScatterPlotMatrixController(ScatterPlotMatrixView<Component, Color, Row, Column> view) {
        this();

        setView(view);
    }

    /**
     * Detaches the listener from the old view before attaching it to the new one, so one listener
     * never receives events from two views; passing null only detaches.
     */
    public void setView(ScatterPlotMatrixView<Component, Color, Row, Column> view) {
        if (this.view != null) {
                this.view.removeMouseListener(mouseListener);
                this.view.removeMouseMotionListener(mouseListener);
        }

        this.view = view;

        if (view != null) {
            view.addMouseListener(mouseListener);
            view.addMouseMotionListener(mouseListener);
        }
    }

    public ScatterPlotMatrixView<Component, Color, Row, Column> getView() {
        return view;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /**
     * Keeps the state of one press-drag-release gesture across callbacks; the fields are cleared
     * at release or overwritten by the next gesture.
     */
    public class DefaultMouseListener implements CPCanvas.MouseListener, CPCanvas.MouseMotionListener {
        /**
         * Position of the previous drag event, cleared on release; neither press nor move sets it,
         * so the first drag event after a release only records its position and selection starts
         * with the second one.
         */
        private Point last;

        /**
         * Row whose selection was put off by a drag over an already selected row; a left-button
         * release makes it the only selection.
         */
        private Object selectOnRelease = null;
        private Point zoomOnRelease = null;
        private Point zoomingPoint = null;

        /**
         * Anchor for the rubber band, set on every press while a view is present.
         */
        private Point pressedPoint = null;

        public void mouseClicked(CPCanvas.MouseEvent e) {
        }

        public void mousePressed(CPCanvas.MouseEvent event) {
            if (getView() != null) {
                pressedPoint = new Point(event.getX(), event.getY());

                // Looked up before the mode switch because every mode acts on this row; it may be
                // null, which Selection mode treats as a press on empty space.
                Object bestrow = getView().getClosestRow(event.getX(), event.getY());

                switch (getMode()) {
                    case Selection:
                        if (bestrow != null) {
                            // A multiple-selection press flips the row: the view's selection mode
                            // is set to the opposite of the row's current state and then written
                            // back, e.g. an unselected row gives mode true and becomes selected,
                            // and other rows are left as they are.
                            if (multipleSelectionEnabled && event.isMultipleSelectionKey()) {
                                getView().setSelectionMode(!getView().getModel().getSelection().isSelected(bestrow));

                                if (getView().isSelectionMode()) {
                                    getView().getModel().getSelection().setSelectedState(bestrow, true);
                                } else {
                                    getView().getModel().getSelection().setSelectedState(bestrow, false);
                                }

                                break;
                            } else {
                                // A plain press makes the row the only selection unless it already
                                // is: pressing the single selected row changes nothing, while
                                // pressing one of several selected rows (count > 1) collapses the
                                // selection to it.
                                if (!(getView().getModel().getSelection().isSelected(bestrow)) || getView().getModel().getSelection().getSelectedCount() > 1) {
                                    getView().getModel().getSelection().clearSelection();
                                    getView().getModel().getSelection().setSelected(bestrow);
                                    getView().setSelectionMode(getView().getModel().getSelection().isSelected(bestrow));
                                }
                            }
                        } else {
                            // Pressing away from any row clears the selection.
                            getView().getModel().getSelection().clearSelection();
                        }
                        break;

                    case Toggle:
                            // Toggle flips only this row's state and leaves the rest of the
                            // selection as it is.
                            boolean selected = getView().getModel().getSelection().isSelected(bestrow);
                            getView().getModel().getSelection().setSelectedState(bestrow, !selected);
                        break;

                    case Filter:
                        // Filter toggles whether the row is filtered, with this listener instance
                        // passed as the filter's second argument.
                        boolean filtered = getView().getModel().getFilter().isFilteredBy(bestrow, this);
                        getView().getModel().getFilter().setFiltered(bestrow, !filtered, this);
                        break;
                }
            }
        }

        public void mouseReleased(CPCanvas.MouseEvent event) {
            if (getView() != null) {
                // Popup-trigger releases skip the mode handling but still clear the last drag
                // point below.
                if (!event.isPopupTrigger()) {
                    switch (getMode()) {
                        case Selection:
                            // Applies a selection deferred by mouseDragged: only a left-button
                            // release replaces the selection with that row; otherwise the pending
                            // row stays for the next release.
                            if (selectOnRelease != null) {
                                if (event.isLeftMouseButton()) {
                                    getView().getModel().getSelection().clearSelection();
                                    addToSelection(selectOnRelease);
                                    selectOnRelease = null;
                                }
                            }
                            if (zoomOnRelease != null) {
                                if (event.isLeftMouseButton()) {

                                }
                                zoomOnRelease = null;
                            }
                            // Ends any rubber band started by an Alt or Shift drag, whichever
                            // button was released.
                            getView().getRubberBand().stopRubberBand();
                            break;

                        case Toggle:
                            // Toggle mode repeats the Selection release handling.
                            if (selectOnRelease != null) {
                                if (event.isLeftMouseButton()) {
                                    getView().getModel().getSelection().clearSelection();
                                    addToSelection(selectOnRelease);
                                    selectOnRelease = null;
                                }
                            }
                            if (zoomOnRelease != null) {
                                if (event.isLeftMouseButton()) {

                                }
                                zoomOnRelease = null;
                            }
                            getView().getRubberBand().stopRubberBand();
                            break;
                    }
                }
                // clear the last focus point
                last = null;
            }
        }

        public void mouseEntered(CPCanvas.MouseEvent e) {
        }

        public void mouseExited(CPCanvas.MouseEvent e) {
            // Leaving the canvas clears the probed row, so no hover highlight remains.
            getView().getModel().getProbing().clearSelection();
        }

        public void mouseDragged(CPCanvas.MouseEvent event) {
            // The model is checked too, because both branches below read its probing and
            // selection.
            if (getView() != null && getView().getModel() != null) {
                Point point = new Point(event.getX(), event.getY());

                if (last != null) {
                    switch (getMode()) {
                        case Selection:
                            if (event.isLeftMouseButton()) {
                                // Plain left drag probes and selects the row under the pointer.
                                // With the menu shortcut key the row is added to the selection.
                                // Without it, an unselected row replaces the selection, while an
                                // already selected row is left as is and becomes the only
                                // selection on release, so dragging across a multi-row selection
                                // does not collapse it during the gesture.
                                if (!event.isAltKeyDown() && !event.isShiftKeyDown()) {
                                    // plain drag selects the row under the pointer
                                    Object observation = getView().getClosestRow(point.x, point.y);
                                    getView().getModel().getProbing().setSelected(observation);
                                    // Any deferred row from earlier in the drag is dropped before
                                    // deciding again for the current row.
                                    selectOnRelease = null;

                                    boolean isAlreadySelected = getView().getModel().getSelection() != null && getView().getModel().getSelection().isSelected(observation);
                                    if (!isAlreadySelected && !event.isMenuShortcutKeyDown()) {
                                        getView().getModel().getSelection().clearSelection();
                                    }

                                    if (event.isMenuShortcutKeyDown()) {
                                        addToSelection(observation);
                                    } else if (isAlreadySelected) {
                                        selectOnRelease = observation;
                                    } else {
                                        addToSelection(observation);
                                    }
                                } else {
                                    // Alt or Shift drag selects with a rubber band
                                    getView().getModel().getProbing().clearSelection();

                                    // The band is anchored at the press position, not the first
                                    // drag point, so the rectangle starts where the gesture began.
                                    if (!getView().getRubberBand().getRubberBand().isActive()) {
                                        getView().getRubberBand().startRubberBand(pressedPoint.x, pressedPoint.y);
                                    }

                                    getView().getRubberBand().stretchRubberBand(event.getX(), event.getY());

                                    // The row set is recomputed from the whole rectangle on each
                                    // drag event; the rows either replace the selection or, with
                                    // the multiple-selection key held, are added to it.
                                    Rectangle2D rect = getView().getRubberBand().getRubberBandScreen();
                                    if (rect != null) {
                                        Collection<Row> toSelect = getView().getRows(rect);

                                        if (multipleSelectionEnabled && event.isMultipleSelectionKey()) {
                                            addToSelection((Collection<Object>)toSelect);
                                        } else {
                                            getView().getModel().getSelection().setSelectedIterable(toSelect);
                                        }

                                        selectOnRelease = null;
                                    }
                                }
                            }
                            break;
                    }
                }

                // Recorded after handling so that the next drag event passes the last != null
                // check.
                last = new Point(event.getX(), event.getY());
            }
        }

        public void mouseMoved(CPCanvas.MouseEvent event) {
            if (getView() != null && getView().getModel() != null) {
                // Updates the probed row on every move whatever the mode, so probing follows the
                // pointer even in DoNothing mode.
                final Object closest = getView().getClosestRow(event.getX(), event.getY());

                getView().getModel().getProbing().setSelected(closest);
            }
        }
    }

    private void removeFromSelection(Object observation) {
        getView().getModel().getSelection().setSelectedState(observation, false);
    }

    private void setSelection(Object observation) {
        if (observation != null) {
            getView().getModel().getSelection().setSelectedElements(new Object[]{observation});
        } else {
            getView().getModel().getSelection().clearSelection();
        }
    }

    /**
     * Selects one row without clearing the others.
     */
    private void addToSelection(Object observation) {
        getView().getModel().getSelection().setSelectedState(observation, true);
    }

    /**
     * Selects a whole collection of rows in one call and leaves the rows already selected in
     * place.
     */
    private void addToSelection(Collection<Object> newSelection) {
        getView().getModel().getSelection().setSelectedIterableState(newSelection, true);
    }

}
