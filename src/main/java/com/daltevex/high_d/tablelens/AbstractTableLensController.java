/*
 * Turns mouse input on a table lens view into changes to the view model's selection, filter and
 * probing (hover) state. The controller owns one DefaultMouseListener, and setView moves it from
 * the old view to the new one. Every handler then reads the view and its model through getView()
 * and branches on the current Mode. Presses act at once on the closest row. Drags either sweep a
 * single row or grow a rubber band from the pressed point, and releases apply a deferred
 * single-row selection and stop the band.
 */
package com.daltevex.high_d.tablelens;

import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.filter.MutableFilter;
import com.daltevex.igraphics.Point;
import com.daltevex.igraphics.Rectangle2D;

import java.util.Collection;

public abstract class AbstractTableLensController<Component, Color, Row, Column> implements TableLensController<Component, Color, Row, Column> {

    private TableLensView<Component, Color, Row, Column> view;
    private final boolean multipleSelectionEnabled = true;
    private final boolean selectOnPopupTrigger = false;
    /**
     * Starts in Selection mode; a setMode call takes effect on the next mouse event, since every
     * handler reads getMode() afresh.
     */
    private TableLensController.Mode mode = TableLensController.Mode.Selection;
    /**
     * One listener instance serves whichever view is current, so its per-gesture fields live as
     * long as the controller.
     */
    private final DefaultMouseListener mouseListener = new DefaultMouseListener();

    @Override
    public void setView(TableLensView<Component, Color, Row, Column> view) {
        // Detaching from the old view first keeps the shared listener from receiving events from
        // two views; passing null only detaches.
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

    public TableLensView<Component, Color, Row, Column> getView() {
        return view;
    }

    @Override
    public TableLensController.Mode getMode() {
        return mode;
    }

    @Override
    public void setMode(TableLensController.Mode mode) {
        this.mode = mode;
    }

    /**
     * Tracks one press-drag-release gesture: pressedPoint anchors the rubber band, last marks a
     * drag in progress, and selectOnRelease holds a row whose single selection waits for the
     * button release.
     */
    public class DefaultMouseListener implements CPCanvas.MouseListener, CPCanvas.MouseMotionListener {

        /**
         * Null until the first drag event of a gesture and reset on release, so the first
         * mouseDragged call after a press only records the point and selection work starts with
         * the second.
         */
        private Point last;
        /**
         * Row that becomes the sole selection on left-button release; it is set when a drag
         * reaches a row that is already selected, so a multi-row selection is not collapsed while
         * the drag passes over it.
         */
        private Object selectOnRelease = null;
        private Point zoomOnRelease = null;
        private Point zoomingPoint = null;
        private Point pressedPoint = null;


        @Override
        public void mouseClicked(CPCanvas.MouseEvent e) {

        }

        @Override
        public void mousePressed(CPCanvas.MouseEvent event) {
            // Without a view or model there is nothing to hit-test, so the press is ignored and
            // pressedPoint keeps its previous value.
            if (getView() != null && getView().getModel() != null) {
                // Recorded for the rubber band, which a later Alt or Shift drag starts here rather
                // than at the drag position.
                pressedPoint = new Point(event.getX(), event.getY());
                Object bestrow = getView().getClosestRow(event.getX(), event.getY());

                switch (getMode()) {
                    case Selection:
                        if (bestrow != null) {
                            // Plain click example: with rows A and B selected, clicking A clears
                            // both and then selects A alone.
                            if (!event.isMultipleSelectionKey()) {
                                // Clicking the only selected row keeps the current selection untouched
                                if (!(getView().getModel().getSelection().isSelected(bestrow) && getView().getModel().getSelection().getSelectedCount() <= 1)) {
                                    getView().getModel().getSelection().clearSelection();
                                    getView().getModel().getSelection().setSelected(bestrow);
                                    // Tells the view whether this gesture is selecting, read back
                                    // from the model after the change.
                                    getView().setSelectionMode(getView().getModel().getSelection().isSelected(bestrow));
                                }
                            } else {
                                // With the multiple-selection key the press toggles one row: a
                                // selected row sets selection mode false and is deselected, an
                                // unselected one sets it true and is added, and other rows keep
                                // their state.
                                getView().setSelectionMode(!getView().getModel().getSelection().isSelected(bestrow));
                                if (getView().isSelectionMode()) {
                                    getView().getModel().getSelection().setSelectedState(bestrow, true);
                                } else {
                                    getView().getModel().getSelection().setSelectedState(bestrow, false);
                                }
                            }
                        } else {
                            // Pressing away from any row clears the whole selection.
                            getView().getModel().getSelection().clearSelection();
                        }
                        break;
                    case Toggle:
                        // Toggle mode flips this row's state without touching the other rows.
                        boolean selected = getView().getModel().getSelection().isSelected(bestrow);
                        getView().getModel().getSelection().setSelectedState(bestrow, !selected);
                        break;
                    case Filter:
                        // The listener itself is passed as the owner of the filter entry, so this
                        // flips only the filtering tied to this listener for the row.
                        boolean filtered = getView().getModel().getFilter().isFilteredBy(bestrow, this);
                        getView().getModel().getFilter().setFiltered(bestrow, !filtered, this);
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void mouseReleased(CPCanvas.MouseEvent event) {
            if (getView() != null) {
                // Popup-trigger releases skip the mode handling but still reset last below.
                if (!event.isPopupTrigger()) {
                    switch (getMode()) {
                        case Selection:
                            // Completes the deferral made in mouseDragged: the already-selected
                            // row the drag last reached becomes the only selected row.
                            if (selectOnRelease != null && event.isLeftMouseButton()) {
                                getView().getModel().getSelection().clearSelection();
                                addToSelection(selectOnRelease);
                                selectOnRelease = null;
                            }
                            if (zoomOnRelease != null) {
                                if (event.isLeftMouseButton()) {
                                }
                                zoomOnRelease = null;
                            }
                            // Stopped on every Selection-mode release, whether or not the drag
                            // actually started a band.
                            getView().getRubberBand().stopRubberBand();
                            break;
                        case Toggle:
                            if (selectOnRelease != null && event.isLeftMouseButton()) {
                                getView().getModel().getSelection().clearSelection();
                                addToSelection(selectOnRelease);
                                selectOnRelease = null;
                            }
                            if (zoomOnRelease != null) {
                                if (event.isLeftMouseButton()) {
                                }
                                zoomOnRelease = null;
                            }
                            getView().getRubberBand().stopRubberBand();
                            break;
                        default:
                            break;
                    }
                }
                // Clearing last makes the next drag gesture begin with a recording-only event.
                last = null;
            }
        }

        @Override
        public void mouseEntered(CPCanvas.MouseEvent e) {

        }

        @Override
        public void mouseExited(CPCanvas.MouseEvent e) {
            if (getView() != null && getView().getModel() != null) {
                // Leaving the canvas drops the hover highlight that mouseMoved and mouseDragged
                // set.
                getView().getModel().getProbing().clearSelection();
            }

        }

        @Override
        public void mouseDragged(CPCanvas.MouseEvent event) {
            if (getView() != null && getView().getModel() != null) {
                Point point = new Point(event.getX(), event.getY());
                if (last != null) {
                    switch (getMode()) {
                        case Selection:
                            // Only left-button drags in Selection mode change anything; other
                            // buttons and modes just update last.
                            if (event.isLeftMouseButton()) {
                                if (!(event.isAltKeyDown() || event.isShiftKeyDown())) {
                                    Object observation = getView().getClosestRow(point.x, point.y);
                                    // During a plain drag, probing follows the pointer just as it
                                    // does in mouseMoved.
                                    getView().getModel().getProbing().setSelected(observation);

                                    selectOnRelease = null;
                                    boolean isAlreadySelected = getView().getModel().getSelection() != null && getView().getModel().getSelection().isSelected(observation);
                                    // Example: dragging from A onto unselected B with no modifiers
                                    // clears A and selects B, so a plain drag leaves one row
                                    // selected at a time; with the menu shortcut key held, B is
                                    // added and A stays.
                                    if (!isAlreadySelected && !event.isMenuShortcutKeyDown()) {
                                        getView().getModel().getSelection().clearSelection();
                                    }

                                    if (event.isMenuShortcutKeyDown()) {
                                        addToSelection(observation);
                                    } else {
                                        // Reaching an already selected row leaves the selection as
                                        // it is and defers collapsing it to that row until
                                        // release.
                                        if (isAlreadySelected) {
                                            selectOnRelease = observation;
                                        } else {
                                            addToSelection(observation);
                                        }
                                    }
                                } else {
                                    // Alt or Shift drag: rubber band selection
                                    getView().getModel().getProbing().clearSelection();

                                    // The band is started from pressedPoint on the first Alt or
                                    // Shift drag event, then stretched on each later one.
                                    if (!getView().getRubberBand().getRubberBand().isActive()) {
                                        getView().getRubberBand().startRubberBand(pressedPoint.x, pressedPoint.y);
                                    }
                                    getView().getRubberBand().stretchRubberBand(event.getX(), event.getY());

                                    Rectangle2D rect = getView().getRubberBand().getRubberBandScreen();
                                    if (rect != null) {

                                        Collection<Row> toSelect = getView().getRows(rect);

                                        // The multiple-selection key adds the enclosed rows.
                                        // Otherwise the selection becomes exactly the rows inside
                                        // the band, so shrinking the band deselects rows it no
                                        // longer covers.
                                        if (event.isMultipleSelectionKey()) {
                                            addToSelection(toSelect);
                                        } else {
                                            getView().getModel().getSelection().setSelectedIterable(toSelect);
                                        }
                                        // Clearing the deferral keeps a release after a band drag
                                        // from collapsing the band's selection to one row.
                                        selectOnRelease = null;
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
                last = new Point(event.getX(), event.getY());
            }
        }

        @Override
        public void mouseMoved(CPCanvas.MouseEvent event) {
            if (getView() != null && getView().getModel() != null) {
                // Probing tracks the row nearest the pointer and is cleared again in mouseExited.
                Object closest = getView().getClosestRow(event.getX(), event.getY());
                getView().getModel().getProbing().setSelected(closest);
            }
        }
    }

    private void removeFromSelection(Object observation) {
        getView().getModel().getSelection().setSelectedState(observation, false);
    }

    private void setSelection(Object observation) {
        if (observation != null) {
            getView().getModel().getSelection().setSelectedElements(observation);
        } else {
            getView().getModel().getSelection().clearSelection();
        }
    }

    /**
     * Adds without clearing, leaving other selected rows in place.
     */
    private void addToSelection(Object observation) {
        getView().getModel().getSelection().setSelectedState(observation, true);
    }

    /**
     * Bulk form used by the rubber band: marks every row in the collection selected and leaves the
     * rest unchanged.
     */
    private void addToSelection(Collection<Row> newSelection) {
        getView().getModel().getSelection().setSelectedIterableState(newSelection, true);
    }
}
