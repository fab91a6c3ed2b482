/*
 * Connects a Swing axis view to the parallel coordinates plot so that mouse activity on the axis
 * also reaches the plot, and so that the header button reorders axes. Presses and releases on the
 * axis set and clear a dragging flag, and that flag decides which drags and exits are passed on to
 * the plot's drawing component. The header button stores the screen point of each press and then
 * reports the horizontal offset from that point to the plot while it is dragged. On release it
 * ends the drag, or it reports a header selection with the click count if the button was never
 * moved.
 */
package com.daltevex.high_d.parallelcoordinates.swing;

import com.daltevex.high_d.axis.swing.SwingAxisView;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesView;
import com.daltevex.slider.swing.SimpleRangeSliderController;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class AxisController<Row, C> {

    private final SwingAxisView<Row, C> view;

    private final ParallelCoordinatesView<JComponent, Color, Row, C> parallelCoordinatesView;

    /**
     * Screen location of the current header press, or null when no header press is in progress;
     * drag offsets are measured from it.
     */
    private Point last;

    /**
     * True from a press on the axis until its release.
     */
    private boolean dragging = false;
    /**
     * Set once a header drag has reported an offset, so the following release counts as a drag and
     * not as a click on the header.
     */
    private boolean draggedHeader = false;

    public AxisController(SwingAxisView view, final JButton draggable, final ParallelCoordinatesView<JComponent, Color, Row, C> parallelCoordinatesView) {
        this.view = view;
        this.parallelCoordinatesView = parallelCoordinatesView;

        // The range slider controller listens on the same view; the listeners added below run
        // alongside it.
        new SimpleRangeSliderController(view);
        view.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent event) {
                dragging = true;
                // A press that an earlier listener has already consumed is not passed on to the
                // plot.
                if (!event.isConsumed()) redirectMouseEvent(event);
            }

            @Override
            public void mouseReleased(MouseEvent event) {
                dragging = false;
                redirectMouseEvent(event);
            }

            @Override
            public void mouseExited(MouseEvent event) {
                // Leaving the axis while a button is held is not forwarded, so the plot gets no
                // exit in the middle of a drag.
                if (!dragging) redirectMouseEvent(event);
            }
        });
        view.addMouseMotionListener(new MouseMotionListener() {
            @Override
            public void mouseMoved(MouseEvent event) {
                redirectMouseEvent(event);
            }

            public void mouseDragged(MouseEvent event) {
                // Drags stay with the axis while a press is active and the interval is narrowed.
                // When the interval covers the full range, or the drag began elsewhere, the drag
                // goes to the plot.
                if (!dragging || view.getModel().getInterval().isFullRange())
                    redirectMouseEvent(event);
            }
        });

        if (draggable != null) {
            draggable.addMouseListener(new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent e) {
                    // Popup-trigger presses are ignored, so a context-menu gesture never starts an
                    // axis drag.
                    if (!e.isPopupTrigger() && parallelCoordinatesView != null) {
                        Point last = e.getLocationOnScreen();
                        AxisController.this.last = last;
                        if (last != null) {
                            parallelCoordinatesView.startDragging(view);
                        }
                        draggedHeader = false;
                    }
                }

                @Override
                public void mouseReleased(MouseEvent e) {
                    if (!e.isPopupTrigger() && parallelCoordinatesView != null) {
                        last = null;
                        parallelCoordinatesView.stopDragging(view);
                        // A release with no movement in between counts as a header click, and its
                        // click count is passed on, for example 2 for a double click.
                        if (!draggedHeader) {
                            parallelCoordinatesView.headerSelected(view, e.getClickCount());
                        }
                        draggedHeader = false;
                        draggable.setSelected(false);
                    }
                }
            });
            draggable.addMouseMotionListener(new MouseMotionListener() {
                public void mouseDragged(MouseEvent e) {
                    if (!e.isPopupTrigger() && parallelCoordinatesView != null) {
                        Point p = e.getLocationOnScreen();
                        if (last != null && p != null) {
                            // shift is measured from the press location
                            int shift = p.x - last.x;
                            // The offset is cumulative, not incremental. A press at x=300 and
                            // drags to 320 and then 340 report shifts of 20 and then 40.
                            parallelCoordinatesView.dragAxisTo(view, shift);
                            draggedHeader = true;
                        }
                    }
                }

                public void mouseMoved(MouseEvent e) {
                }
            });
        }
    }

    /**
     * Mouse events on the axis are re-sent to the plot. When the plot's component is a scroll
     * pane, the viewport's view is used, so the event reaches the drawing component and not the
     * scroll pane. The coordinates are converted from the source component to that target before
     * dispatch.
     */
    private void redirectMouseEvent(MouseEvent e) {
        JComponent nativeComponent = parallelCoordinatesView.getNativeComponent();
        if (nativeComponent instanceof JScrollPane) {
            nativeComponent = (JComponent) ((JScrollPane) nativeComponent).getViewport().getView();
        }
        e = SwingUtilities.convertMouseEvent(e.getComponent(), e, nativeComponent);
        nativeComponent.dispatchEvent(e);
    }

    protected SwingAxisView<Row, C> getView() {
        return view;
    }

    ParallelCoordinatesView<JComponent, Color, Row, C> getParallelCoordinatesView() {
        return parallelCoordinatesView;
    }
}
