/*
 * Turns canvas mouse events into probing, selection and filter changes on rows, leaving the mode,
 * the row lookups by point or rectangle and the selection, probing and filter objects to a
 * subclass. A press acts according to the mode, a move probes the closest row, and leaving the
 * canvas clears the probe. In selection mode a left-button drag either moves the selection row by
 * row or, with Alt or Shift, stretches a rubber band from the press point whose rectangle selects
 * rows. A release stops the band and applies any deferred single-row selection.
 */
package com.daltevex.high_d.interaction;

import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.implementation.SingleSelectionEvent;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.filter.MutableFilter;
import com.daltevex.igraphics.Point;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.rubberband.RubberBand;

import java.util.Collection;

public abstract class GenericMouseListener<Row> implements CPCanvas.MouseListener, CPCanvas.MouseMotionListener {
    private final RubberBand rubberBand;
    /**
     * Fixed to true, so a press with the multiple-selection key always takes the toggling branch.
     */
    private final boolean multipleSelectionEnabled = true;
    private final boolean selectOnPopupTrigger = false;
    /**
     * Whether the last selection-mode press left the pressed row selected (true) or deselected it
     * (false).
     */
    private boolean isSelectionMode = true;
    /**
     * Previous drag point; null after a release, so the first drag event of each gesture only
     * records its point.
     */
    private Point last;
    /**
     * Row that becomes the sole selection on left-button release, set when a plain drag reaches a
     * row that is already selected.
     */
    private Row selectOnRelease = null;
    private Point zoomOnRelease = null;

    private Point zoomingPoint = null;
    /**
     * Anchor where a rubber band starts when a drag turns into one.
     */
    private Point pressedPoint = null;
    /**
     * Set by the drag that stretches the band: with the multiple-selection key the band adds to
     * the selection.
     */
    private boolean addingBand = false;

    public GenericMouseListener(RubberBand rubberBand) {
        this.rubberBand = rubberBand;

        // Each change of the band rectangle replaces the selection with the rows inside it, or adds
        // them to it for an adding band. A started band, with zero or NaN width or height, clears
        // the selection unless it adds; a stopped band (null) leaves what it selected.
        rubberBand.getRubberBand().addSingleSelectionListener(new SingleSelectionListener<Rectangle2D>() {
            public void selectionChanged(SingleSelectionEvent<Rectangle2D> event) {
                if (event.getCurrentSelection() == null || !(event.getCurrentSelection().getWidth() > 0) || !(event.getCurrentSelection().getHeight() > 0)) {
                    if (event.getCurrentSelection() != null && !addingBand) {
                        getSelection().clearSelection();
                    }
                } else {
                    // Reads the band's screen rectangle instead of the event value, the same
                    // rectangle mouseDragged hands to getRows.
                    Rectangle2D rect = getRubberBand().getRubberBandScreen();
                    if (rect != null) {
                        Collection<Row> toSelect = getRows(rect);
                        if (addingBand) addToSelection(toSelect);
                        else getSelection().setSelectedIterable(toSelect);
                    }
                }
            }
        });
    }

    protected abstract InteractionMode getMode();

    protected abstract void setMode(InteractionMode mode);

    public boolean isSelectionMode() {
        return isSelectionMode;
    }

    public void setSelectionMode(boolean value) {
        isSelectionMode = value;
    }

    protected abstract MutableSingleSelection<Row> getProbing();

    protected abstract MutableSelection<Row> getSelection();

    protected abstract MutableFilter<Row> getFilter();

    protected abstract Row getClosestRow(int x, int y);

    protected abstract Collection<Row> getRows(Rectangle2D rect);

    protected RubberBand getRubberBand() {
        return rubberBand;
    }

    public void mouseClicked(CPCanvas.MouseEvent e) {
    }

    public void mousePressed(CPCanvas.MouseEvent event) {
        pressedPoint = new Point(event.getX(), event.getY());

        Row bestrow = getClosestRow(event.getX(), event.getY());

        switch (getMode()) {
            case Selection:
                if (bestrow != null) {
                    // A plain click replaces the selection with the closest row unless that row is
                    // already the only one selected; with A and B selected, clicking A leaves only
                    // A.
                    if (!event.isMultipleSelectionKey()) {
                        // select only if bestrow isn't the sole selected row
                        if (!(getSelection().isSelected(bestrow) && getSelection().getSelectedCount() <= 1)) {
                            getSelection().clearSelection();
                            getSelection().setSelected(bestrow);
                            setSelectionMode(getSelection().isSelected(bestrow));
                        }
                    }
                    // case ctrl is down, selection does something
                    else if (multipleSelectionEnabled) {
                        // With the multiple-selection key the row's state flips, and
                        // isSelectionMode records which way it went.
                        setSelectionMode(!getSelection().isSelected(bestrow));
                        if (isSelectionMode()) getSelection().setSelectedState(bestrow, true);
                        else getSelection().setSelectedState(bestrow, false);
                    }
                } else {
                    // Pressing where getClosestRow gives null clears the whole selection.
                    getSelection().clearSelection();
                }
                break;
            case Toggle:
                // Toggle mode flips the closest row's state whatever keys are held.
                boolean selected = getSelection().isSelected(bestrow);
                getSelection().setSelectedState(bestrow, !selected);
                break;
            case Filter:
                // Passing this listener as source means the press only adds or removes this
                // listener's own filtering of the row.
                boolean filtered = getFilter().isFilteredBy(bestrow, this);
                getFilter().setFiltered(bestrow, !filtered, this);
                break;
        }
    }

    public void mouseReleased(CPCanvas.MouseEvent event) {
        // Popup-trigger releases skip the mode handling but still reset last below.
        if (!event.isPopupTrigger()) {
            switch (getMode()) {
                case Selection:
                    // Completes the choice deferred during the drag, shrinking the selection to
                    // that single row.
                    if (selectOnRelease != null && event.isLeftMouseButton()) {
                        getSelection().clearSelection();
                        addToSelection(selectOnRelease);
                        selectOnRelease = null;
                    }

                    if (zoomOnRelease != null) {
                        if (event.isLeftMouseButton()) { // left mouse button constraint
                        }
                        zoomOnRelease = null;
                    }

                    getRubberBand().stopRubberBand();
                    break;

                case Toggle:
                    if (selectOnRelease != null && event.isLeftMouseButton()) {
                        getSelection().clearSelection();
                        addToSelection(selectOnRelease);
                        selectOnRelease = null;
                    }

                    if (zoomOnRelease != null) {
                        if (event.isLeftMouseButton()) { // left mouse button constraint
                        }
                        zoomOnRelease = null;
                    }

                    getRubberBand().stopRubberBand();
                    break;
            }
        }
        last = null;
    }

    public void mouseEntered(CPCanvas.MouseEvent e) {
    }

    public void mouseExited(CPCanvas.MouseEvent e) {
        // Clears the probe so no row stays probed once the pointer leaves the canvas.
        getProbing().clearSelection();
    }

    public void mouseDragged(CPCanvas.MouseEvent event) {
        Point p = new Point(event.getX(), event.getY());

        if (last != null) {
            // Only selection mode with the left button reacts to drags; other modes just record
            // the point.
            switch (getMode()) {
                case Selection:
                    if (event.isLeftMouseButton()) {
                        // Without the menu shortcut key the selection follows the pointer; with
                        // it, each row passed over is added, so the selection accumulates.
                        if (!event.isAltKeyDown() && !event.isShiftKeyDown()) {
                            // hover the closest row
                            Row observation = getClosestRow(p.x, p.y);
                            getProbing().setSelected(observation);

                            selectOnRelease = null;

                            // Trace without the shortcut key: with A selected, dragging over
                            // unselected B clears A and selects B; a later event over B finds it
                            // selected and defers it to release.
                            boolean isAlreadySelected = getSelection() != null && getSelection().isSelected(observation);
                            if (!isAlreadySelected) // if not selected
                                if (!event.isMenuShortcutKeyDown()) // if not pressed ctrl
                                    getSelection().clearSelection(); // then clear
                            if (event.isMenuShortcutKeyDown()) addToSelection(observation); // select (without remove sel)
                            else if (isAlreadySelected) // if selected and not ctrl
                                selectOnRelease = observation; // then select only this one
                            else addToSelection(observation); // select (without remove sel)
                        } else {
                            // clear hover
                            getProbing().clearSelection();

                            // start rubber band
                            addingBand = event.isMultipleSelectionKey();
                            // The band starts once per gesture at the press point and is then only
                            // stretched.
                            if (!getRubberBand().getRubberBand().isActive()) {
                                getRubberBand().startRubberBand(pressedPoint.x, pressedPoint.y);
                            }

                            // stretch rubber band
                            getRubberBand().stretchRubberBand(event.getX(), event.getY());

                            // get rectangle
                            Rectangle2D rect = getRubberBand().getRubberBandScreen();

                            // set rect selection
                            if (rect != null) {
                                Collection<Row> toSelect = getRows(rect);
                                // live selection
                                if (event.isMultipleSelectionKey()) addToSelection(toSelect);
                                else getSelection().setSelectedIterable(toSelect);

                                // A band selection cancels any deferred single-row selection, so
                                // release keeps the band's rows.
                                selectOnRelease = null;
                            }
                        }
                    }
                    break;
            }
        }

        last = new Point(event.getX(), event.getY());
    }

    public void mouseMoved(CPCanvas.MouseEvent event) {
        // Probes on every move, passing on whatever getClosestRow returns, null included.
        Row closest = getClosestRow(event.getX(), event.getY());
        getProbing().setSelected(closest);
    }

    private void removeFromSelection(Row observation) {
        getSelection().setSelectedState(observation, false);
    }

    private void setSelection(Row observation) {
        if (observation != null)
            getSelection().setSelectedElements(observation);
        else getSelection().clearSelection();
    }

    private void addToSelection(Row observation) {
        getSelection().setSelectedState(observation, true);
    }

    private void addToSelection(Collection<Row> newSelection) {
        getSelection().setSelectedIterableState(newSelection, true);
    }
}
