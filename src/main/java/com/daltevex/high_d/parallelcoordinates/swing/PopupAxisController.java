/*
 * Adds floating value labels to the axis controller, placed in the top layered pane: two range
 * labels beside the slider ends, a probing label for the hovered row and a selection label for a
 * single selected row. A change in probing or selection, or any axis drag event, hides the
 * matching label and restarts a one-shot 400 ms timer. When the timer fires, the label is created
 * on first use and placed, so it only appears once the changes stop. Range labels show after the
 * pointer has rested on the axis for 400 ms and hide when it leaves. Changes to the interval or
 * its bounds reposition them.
 */
package com.daltevex.high_d.parallelcoordinates.swing;

import com.daltevex.helper.SwingHelper;
import com.daltevex.high_d.axis.AlphaJLabel;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.AxisView;
import com.daltevex.high_d.axis.swing.SwingAxisView;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesView;
import com.daltevex.interval.BoundedInterval;
import com.daltevex.interval.BoundedIntervalEvent;
import com.daltevex.interval.BoundedIntervalListener;
import com.daltevex.interval.IntervalEvent;
import com.daltevex.interval.IntervalListener;
import com.daltevex.selection.SelectionEvent;
import com.daltevex.selection.SelectionListener;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SingleSelectionEvent;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.Format;
import java.text.NumberFormat;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.Timer;

public class PopupAxisController<Row, C> extends AxisController<Row, C> {

    /**
     * The probing label sits above the selection label, and both sit above the range labels, where
     * they overlap.
     */
    private int PROBING_LAYER = JLayeredPane.POPUP_LAYER;
    private int SELECTION_LAYER = JLayeredPane.POPUP_LAYER - 1;
    private int RANGE_LAYER = JLayeredPane.POPUP_LAYER - 2;

    /**
     * The labels are created on first use and stay null until their timer first fires.
     */
    private JLabel bubbleRangeMax;
    private JLabel bubbleRangeMin;
    private JLabel bubbleProbing;
    private JLabel bubbleSelection;

    /**
     * Used only for the first text of the range labels; later text comes from the axis model's
     * formatting.
     */
    private final Format format = NumberFormat.getInstance();

    /**
     * Tracks whether the mouse is over the axis; while it is false, the range labels stay hidden
     * even when they are repositioned.
     */
    private boolean pointerOnAxis;

    private final Timer tooltipTimer;
    private final Timer probingTimer;
    private final Timer selectionTimer;


    public PopupAxisController(SwingAxisView view, final JButton draggable, final ParallelCoordinatesView parallelCoordinatesView) {
        super(view, draggable, parallelCoordinatesView);
        // The plot's own display of probed values is switched off, and the probing label below
        // shows the probed value instead.
        parallelCoordinatesView.getShowProbedValues().setValue(Boolean.FALSE);

        tooltipTimer = new Timer(400, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showSliderValues();
            }
        });
        // Each timer fires once per start or restart, and coalescing merges any backed-up firings
        // into one.
        tooltipTimer.setRepeats(false);
        tooltipTimer.setCoalesce(true);

        probingTimer = new Timer(400, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showProbeValue();
            }
        });
        probingTimer.setRepeats(false);
        probingTimer.setCoalesce(true);

        selectionTimer = new Timer(400, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showSelectionValue();
            }
        });
        selectionTimer.setRepeats(false);
        selectionTimer.setCoalesce(true);

        getView().getModel().getProbing().addSingleSelectionListener(new SingleSelectionListener<Row>() {
            public void selectionChanged(
                    SingleSelectionEvent<Row> rowSingleSelectionEvent) {
                if (getView().isEnabled()) {
                    if (bubbleProbing != null) {
                        bubbleProbing.setVisible(false);
                    }
                    // Restarting pushes the display back. Changes at 0 ms and 300 ms show the
                    // label at 700 ms, not at 400 ms.
                    probingTimer.restart();
                }
            }
        });

        getView().getModel().getSelection().addSelectionListener(new SelectionListener<Row>() {
            public void selectionChanged(SelectionEvent<Row> selectionEvent) {
                if (getView().isEnabled()) {
                    if (bubbleSelection != null) {
                        bubbleSelection.setVisible(false);
                    }
                    selectionTimer.restart();
                }
            }
        });
        // Start, move and stop events of a drag on any axis all hide this axis's selection label.
        // It reappears 400 ms after the last one, at the positions that result from the drag.
        parallelCoordinatesView.addDragListener(new ParallelCoordinatesView.DragListener() {
            public void startDragging(AxisView view) {
                if (getView().isEnabled()) {
                    if (bubbleSelection != null) {
                        bubbleSelection.setVisible(false);
                    }
                    selectionTimer.restart();
                }
            }

            public void stopDragging(AxisView view) {
                if (getView().isEnabled()) {
                    if (bubbleSelection != null) {
                        bubbleSelection.setVisible(false);
                    }
                    selectionTimer.restart();
                }
            }

            public void dragAxisTo(AxisView view, int shift) {
                if (getView().isEnabled()) {
                    if (bubbleSelection != null) {
                        bubbleSelection.setVisible(false);
                    }
                    selectionTimer.restart();
                }
            }
        });

        // Changes to the interval's bounds and to its start or end both move the range labels and
        // update their text.
        getView().getModel().getInterval().addBoundedIntervalListener(new BoundedIntervalListener() {
            public void boundedIntervalChanged(BoundedIntervalEvent e) {
                updateSliderValues();
            }
        });

        getView().getModel().getInterval().addIntervalListener(new com.daltevex.interval.IntervalListener() {
            public void intervalChanged(IntervalEvent e) {
                updateSliderValues();
            }
        });

        getView().addMouseListener(new MouseListener() {
            public void mouseClicked(MouseEvent e) {
            }

            public void mousePressed(MouseEvent e) {
            }

            public void mouseReleased(MouseEvent e) {
            }

            public void mouseEntered(MouseEvent e) {
                pointerOnAxis = true;
                if (getView().isEnabled()) {
                    // start, not restart, is used, so a second enter before the timer fires does
                    // not delay it.
                    tooltipTimer.start();
                }
            }

            public void mouseExited(MouseEvent e) {
                pointerOnAxis = false;
                if (getView().isEnabled()) {
                    // Stopping the pending timer keeps the range labels from appearing after the
                    // pointer has already left.
                    tooltipTimer.stop();
                    if (bubbleRangeMin != null) {
                        bubbleRangeMin.setVisible(false);
                    }
                    if (bubbleRangeMax != null) {
                        bubbleRangeMax.setVisible(false);
                    }
                }
            }
        });
    }

    /**
     * Creates both range labels on first use in the range layer, at index 0 within that layer.
     * Positioning and final text are left to updateSliderValues.
     */
    private void showSliderValues() {
        BoundedInterval sliderModel = getView().getModel().getInterval();
        JLayeredPane layeredPane = SwingHelper.getTopLayeredPane(getView());
        if (bubbleRangeMax == null) {
            bubbleRangeMax = new AlphaJLabel(format.format(sliderModel.getEnd()));
            bubbleRangeMax.setBackground(Color.gray);
            layeredPane.add(bubbleRangeMax, RANGE_LAYER, 0);
        }
        if (bubbleRangeMin == null) {
            bubbleRangeMin = new AlphaJLabel(format.format(sliderModel.getStart()));
            bubbleRangeMin.setBackground(Color.gray);
            layeredPane.add(bubbleRangeMin, RANGE_LAYER, 0);
        }
        updateSliderValues();
    }

    private void updateSliderValues() {
        // The screen location can only be read while the axis is showing; otherwise the labels are
        // left as they are.
        if (getView().isShowing()) {
            Point screenLocation = getView().getLocationOnScreen();
            Rectangle minRectangle = getView().getMinBounds();
            Rectangle maxRectangle = getView().getMaxBounds();
            BoundedInterval sliderModel = getView().getModel().getInterval();
            Point p;

            if (bubbleRangeMax != null) {
                double value = sliderModel.getEnd();
                bubbleRangeMax.setText(getView().getModel().getFormattedCeilValue(value));
                Dimension size = bubbleRangeMax.getPreferredSize();
                p = SwingHelper.convertScreenLocationToParent(bubbleRangeMax.getParent(),
                        screenLocation.x + getView().getWidth(), screenLocation.y + maxRectangle.y);
                // The max label is shown only while the pointer is on the axis and the interval
                // end is below the maximum. With an end of 100 on an axis whose maximum is 100, it
                // stays hidden.
                bubbleRangeMax.setVisible(pointerOnAxis && sliderModel.getEnd() != sliderModel.getMaximum());
                bubbleRangeMax.setLocation(p);
                bubbleRangeMax.setSize(size);
            }
            if (bubbleRangeMin != null) {
                double value = sliderModel.getStart();
                bubbleRangeMin.setText(getView().getModel().getFormattedFloorValue(value));
                Dimension size = bubbleRangeMin.getPreferredSize();
                p = SwingHelper.convertScreenLocationToParent(bubbleRangeMin.getParent(),
                        screenLocation.x + getView().getWidth(), screenLocation.y + minRectangle.y + minRectangle.height - size.height);
                bubbleRangeMin.setVisible(pointerOnAxis && sliderModel.getStart() != sliderModel.getMinimum());
                bubbleRangeMin.setLocation(p);
                bubbleRangeMin.setSize(size);
            }
        }
    }

    /**
     * Shows the probing label only if this axis's group is not collapsed, the axis is showing, and
     * probing is both enabled and active; in every other case the label is hidden.
     */
    private void showProbeValue() {
        AxisModel<Row, C> axisModel = getView().getModel();
        if (!getParallelCoordinatesView().getModel().getAxisHierarchy().getAxisGroup(axisModel).isCollapsed() &&
                format != null &&
                getView().isShowing() &&
                axisModel.getProbing().isEnabled() &&
                axisModel.getProbing().isActive()) {
            if (bubbleProbing == null) {
                bubbleProbing = new AlphaJLabel("");
                bubbleProbing.setBackground(Color.black);
                JLayeredPane layeredPane = SwingHelper.getTopLayeredPane(getView());
                layeredPane.add(bubbleProbing, PROBING_LAYER, 0);
            }
            updateProbeValue();
        } else {
            if (bubbleProbing != null) {
                bubbleProbing.setVisible(false);
            }
        }
    }

    /**
     * Needs exactly one selected row. The probing-enabled flag also gates this label.
     */
    private void showSelectionValue() {
        AxisModel<Row, C> axisModel = getView().getModel();
        if (!getParallelCoordinatesView().getModel().getAxisHierarchy().getAxisGroup(axisModel).isCollapsed() &&
                format != null &&
                getView().isShowing() &&
                getView().getModel().getProbing().isEnabled() &&
                getView().getModel().getSelection().getSelectedCount() == 1) {
            if (bubbleSelection == null) {
                bubbleSelection = new AlphaJLabel("");
                bubbleSelection.setBackground(Color.black);
                JLayeredPane layeredPane = SwingHelper.getTopLayeredPane(getView());
                layeredPane.add(bubbleSelection, SELECTION_LAYER, 0);
            }
            updateSelectionValue();
        } else {
            if (bubbleSelection != null) {
                bubbleSelection.setVisible(false);
            }

        }
    }

    /**
     * Puts the hovered row's value at the horizontal centre of the axis, near the row's position
     * on it. A null value, a row with no position, or the plot's tooltip setting being off hides
     * the label.
     */
    private void updateProbeValue() {
        if (bubbleProbing != null && format != null && getView().isShowing() && getView().getModel().getProbing().isEnabled() && getView().getModel().getProbing().isActive()) {
            Row row = getView().getModel().getProbing().getSelected();
            if (getView().getModel().getValue(row) != null) {
                bubbleProbing.setText(getView().getModel().getFormattedValue(row));
                bubbleProbing.setForeground(Color.orange);
                bubbleProbing.setSize(bubbleProbing.getPreferredSize());
                Point screenLocation = getView().getLocationOnScreen();
                if (getView() != null && getParallelCoordinatesView().getTooltip().getValue()) {
                    Integer y = getView().getLocation(row);
                    bubbleProbing.setVisible(y != null);
                    if (y != null) {
                        // Rows in the lower half get the label above the point, and rows in the
                        // upper half get it below. On a 400-pixel axis with a label 14 high, y=300
                        // becomes 278 and y=100 becomes 116.
                        if (y > getView().getHeight() / 2) {
                            y -= (8 + bubbleProbing.getPreferredSize().height);
                        } else {
                            y += 16;
                        }
                        Point p = SwingHelper.convertScreenLocationToParent(bubbleProbing.getParent(),
                                screenLocation.x + getView().getWidth() / 2, screenLocation.y + y);
                        bubbleProbing.setLocation(p);
                    }
                } else {
                    bubbleProbing.setVisible(false);
                }
            } else {
                bubbleProbing.setVisible(false);
            }
        }
    }

    /**
     * Places the value of the single selected row in the same way as the probing label, but in
     * red, so both labels can show at once.
     */
    private void updateSelectionValue() {
        if (bubbleSelection != null && format != null && getView().isShowing() && getView().getModel().getProbing().isEnabled() && getView().getModel().getSelection().getSelectedCount() == 1) {
            // The selected count was checked to be exactly 1, so the iterator yields exactly one
            // row.
            Row row = getView().getModel().getSelection().getSelectedSet().iterator().next();
            if (getView().getModel().getValue(row) != null) {
                bubbleSelection.setText(getView().getModel().getFormattedValue(row));
                bubbleSelection.setForeground(Color.red);
                bubbleSelection.setSize(bubbleSelection.getPreferredSize());
                Point screenLocation = getView().getLocationOnScreen();
                if (getView() != null && getParallelCoordinatesView().getTooltip().getValue()) {
                    Integer y = getView().getLocation(row);
                    bubbleSelection.setVisible(y != null);
                    if (y != null) {
                        if (y > getView().getHeight() / 2) {
                            y -= (8 + bubbleSelection.getPreferredSize().height);
                        } else {
                            y += 16;
                        }
                        Point p = SwingHelper.convertScreenLocationToParent(bubbleSelection.getParent(),
                                screenLocation.x + getView().getWidth() / 2, screenLocation.y + y);
                        bubbleSelection.setLocation(p);
                    }
                } else {
                    bubbleSelection.setVisible(false);
                }
            } else {
                bubbleSelection.setVisible(false);
            }
        }
    }

}
