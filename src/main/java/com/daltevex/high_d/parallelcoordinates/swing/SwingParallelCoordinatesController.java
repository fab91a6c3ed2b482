package com.daltevex.high_d.parallelcoordinates.swing;

import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.AxisView;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.high_d.interaction.InteractionMode;
import com.daltevex.high_d.parallelcoordinates.AbstractParallelCoordinatesController;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesView;
import com.daltevex.high_d.parallelcoordinates.layout.ParallelCoordinatesLayout;
import com.daltevex.igraphics.CPColor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComponent;

/**
 * Swing controller of parallel coordinates: the mouse of the base controller, S held down for the
 * selection mode, axes reordered by dragging their headers, and reversed by a double click on
 * their header.
 */
public class SwingParallelCoordinatesController<Row, C> extends AbstractParallelCoordinatesController<JComponent, Row, C> {

    private ParallelCoordinatesView<JComponent, CPColor, Row, C> view;

    /**
     * The axis being dragged, its group and its x when the drag began.
     */
    private AxisModel draggedAxis;
    private AxisGroupModel draggedGroup;
    private int draggedFrom;

    /**
     * Holding S switches to the selection mode; releasing a key restores the previous mode.
     */
    private final KeyListener keyListener = new KeyAdapter() {
        private InteractionMode oldMode;

        @Override
        public void keyPressed(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_S) {
                // Auto-repeat presses again; the mode from before the first press is kept
                if (oldMode == null) {
                    oldMode = getMode();
                }
                setMode(InteractionMode.Selection);
            }
        }

        @Override
        public void keyReleased(KeyEvent e) {
            if (oldMode != null) {
                setMode(oldMode);
                oldMode = null;
            }
        }
    };

    /**
     * While reordering is on, moves the dragged axis to the location under the pointer.
     */
    private final ParallelCoordinatesView.DragListener dragListener = new ParallelCoordinatesView.DragListener() {
        @Override
        public void startDragging(AxisView source) {
            if (reordering.getValue() && view.getModel() != null && view.getParallelCoordinatesLayout() != null) {
                draggedAxis = source.getModel();
                draggedGroup = view.getModel().getAxisHierarchy().getAxisGroup(draggedAxis);
                draggedFrom = draggedGroup != null ? view.getAxisX(draggedGroup, draggedAxis) : 0;
                if (draggedGroup == null) {
                    draggedAxis = null;
                }
            }
        }

        @Override
        public void dragAxisTo(AxisView source, int shift) {
            if (draggedAxis != null) {
                final ParallelCoordinatesLayout layout = view.getParallelCoordinatesLayout();
                final double location = layout.getLocation(draggedGroup, draggedFrom + shift);
                if (!Double.isNaN(location)) {
                    view.getModel().getAxisLocations(draggedGroup).drag(view.getAlignment().getValue(), draggedAxis, location);
                }
            }
        }

        @Override
        public void stopDragging(AxisView source) {
            if (draggedAxis != null) {
                view.getModel().getAxisLocations(draggedGroup).stopDragging();
                draggedAxis = null;
                draggedGroup = null;
            }
        }
    };

    /**
     * A double click on a header reverses its axis, while reversing is on: the bounds swap and
     * the range swaps its ends, so min 0, max 10 and range 2..5 become 10, 0 and 5..2.
     */
    private final ParallelCoordinatesView.HeaderListener headerListener = new ParallelCoordinatesView.HeaderListener() {
        @Override
        public void headerSelected(AxisView axisView, int clickCount) {
            if (clickCount == 2 && reversing.getValue()) {
                final AxisModel axisModel = axisView.getModel();
                final double start = axisModel.getScaledInterval().getStart();
                final double end = axisModel.getScaledInterval().getEnd();
                axisModel.setMinMax(axisModel.getMaximum(), axisModel.getMinimum());
                axisModel.getScaledInterval().setValue(end, start - end);
            }
        }
    };

    public SwingParallelCoordinatesController(ParallelCoordinatesView view) {
        setView(view);
    }

    @Override
    public ParallelCoordinatesView<JComponent, CPColor, Row, C> getView() {
        return view;
    }

    /**
     * Moves the listeners from the old view to the new one; a null view only detaches.
     */
    @Override
    public void setView(ParallelCoordinatesView<JComponent, CPColor, Row, C> view) {
        if (this.view != null) {
            this.view.getNativeComponent().removeKeyListener(keyListener);
            this.view.removeMouseListener(mouseListener);
            this.view.removeMouseMotionListener(mouseListener);
            this.view.removeDragListener(dragListener);
            this.view.removeHeaderListener(headerListener);
        }
        this.view = view;
        if (view != null) {
            // Key events reach only a focusable component
            view.getNativeComponent().setFocusable(true);
            view.getNativeComponent().addKeyListener(keyListener);
            view.addMouseListener(mouseListener);
            view.addMouseMotionListener(mouseListener);
            view.addDragListener(dragListener);
            view.addHeaderListener(headerListener);
        }
    }
}
