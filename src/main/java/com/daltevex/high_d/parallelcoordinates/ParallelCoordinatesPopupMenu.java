/*
 * Builds a context menu whose actions work on the axes currently selected in the parallel
 * coordinates model. They hide and show axes, invert them, and reset each axis's minimum and
 * maximum from its column statistics or from its current interval. Three actions override
 * isEnabled to check the selection when asked. The last two entries take their labels from whether
 * the selected axes' range sliders and maximum labels are visible when the menu is built. They
 * then set every selected axis to the opposite of that captured state.
 */
package com.daltevex.high_d.parallelcoordinates;

import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.parallelcoordinates.swing.SwingParallelCoordinatesView;
import com.daltevex.molap.dataframe.DataFrameHelper;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

public class ParallelCoordinatesPopupMenu<R, C> extends JPopupMenu {

    public ParallelCoordinatesPopupMenu(final ParallelCoordinatesModel<?, ?, ?> model, final SwingParallelCoordinatesView<R, C> view) {

        add(new AbstractAction("Hide") {
            public void actionPerformed(ActionEvent e) {
                // Hide affects only selected axes, while Show all hidden calls unhideAllAxis on
                // the model whatever the selection.
                for (AxisModel axisModel : model.getSelectedAxis()) {
                    model.setHidden(axisModel, true);
                }
            }
        });

        add(new AbstractAction("Show all hidden") {
            public void actionPerformed(ActionEvent e) {
                model.unhideAllAxis();
            }
        });

        add(new JSeparator());

        add(new AbstractAction("Invert") {
            public void actionPerformed(ActionEvent e) {
                for (AxisModel axisModel : model.getSelectedAxis()) {
                    // Minimum and maximum are swapped. Example: min 0, max 10 and interval 2..6
                    // become min 10, max 0, with setValue(6, 2 - 6 = -4).
                    double min = axisModel.getMaximum();
                    double max = axisModel.getMinimum();
                    double start = axisModel.getInterval().getStart();
                    double end = axisModel.getInterval().getEnd();

                    axisModel.setMinimum(min);
                    axisModel.setMaximum(max);
                    axisModel.getInterval().setValue(end, start - end);
                }
            }
        });


        add(new AbstractAction("Show full range") {
            @Override
            public boolean isEnabled() {
                for (AxisModel axisModel : model.getSelectedAxis()) {
                    final DataFrameHelper.ColumnStatistics statistics = axisModel.getColumnStatistics();
                    // Enabled as soon as one selected axis differs from its statistics: the
                    // interval maximum against the column max for numerical axes, and the interval
                    // minimum against the column min for any axis. An empty selection gives false.
                    if ((axisModel.isNumerical() && axisModel.getInterval().getMaximum() != statistics.getMax().doubleValue())
                            || axisModel.getInterval().getMinimum() != statistics.getMin().doubleValue()) {
                        return true;
                    }
                }

                return false;
            }

            public void actionPerformed(ActionEvent e) {
                for (AxisModel axisModel : model.getSelectedAxis()) {
                    final DataFrameHelper.ColumnStatistics statistics = axisModel.getColumnStatistics();

                    // fullRange is read before the bounds change so it reflects the old bounds;
                    // only an interval that covered the whole old range is stretched to the new
                    // one, and any narrower interval is kept.
                    boolean fullRange = axisModel.getInterval().isFullRange();
                    axisModel.setMinimum(statistics.getMin().doubleValue());
                    axisModel.setMaximum(statistics.getMax().doubleValue());
                    if (fullRange) {
                        axisModel.getInterval().setValue(axisModel.getMinimum(), axisModel.getMaximum() - axisModel.getMinimum());
                    }
                }
            }
        });

        add(new AbstractAction("Show only current range") {
            @Override
            public boolean isEnabled() {
                for (AxisModel axisModel : model.getSelectedAxis()) {
                    // Enabled if at least one selected axis has an interval narrower than its
                    // bounds.
                    if (!axisModel.getInterval().isFullRange()) {
                        return true;
                    }
                }

                return false;
            }

            public void actionPerformed(ActionEvent e) {
                for (AxisModel axisModel : model.getSelectedAxis()) {
                    // Bounds shrink to the interval: an interval of 2..6 on an axis of 0..10 gives
                    // an axis of 2..6.
                    axisModel.setMinimum(axisModel.getInterval().getStart());
                    axisModel.setMaximum(axisModel.getInterval().getEnd());
                }
            }
        });

         add(new AbstractAction("Center on zero") {
            @Override
            public boolean isEnabled() {
                for (AxisModel axisModel : model.getSelectedAxis()) {
                    final DataFrameHelper.ColumnStatistics statistics = axisModel.getColumnStatistics();
                    // Offered only for numerical axes whose data spans zero, with a negative
                    // minimum and a positive maximum.
                    if (axisModel.isNumerical() && statistics.getMin().doubleValue() < 0 && statistics.getMax().doubleValue() > 0) {
                        return true;
                    }
                }

                return false;
            }

            public void actionPerformed(ActionEvent e) {
                for (AxisModel axisModel : model.getSelectedAxis()) {
                    final DataFrameHelper.ColumnStatistics statistics = axisModel.getColumnStatistics();
                    // Symmetric bounds from the larger absolute extreme: min -3 and max 8 give
                    // -8..8.
                    double max = Math.max(Math.abs(statistics.getMin().doubleValue()), Math.abs(statistics.getMax().doubleValue()));
                    boolean fullRange = axisModel.getInterval().isFullRange();
                    axisModel.setMinimum(-max);
                    axisModel.setMaximum(max);
                    if (fullRange) {
                        axisModel.getInterval().setValue(axisModel.getMinimum(), axisModel.getMaximum() - axisModel.getMinimum());
                    }
                }
            }
        });

        add(new AbstractAction("Align on mean") {
            public void actionPerformed(ActionEvent e) {
                for (AxisModel axisModel : model.getSelectedAxis()) {
                    final DataFrameHelper.ColumnStatistics statistics = axisModel.getColumnStatistics();
                    // range is the larger distance from the mean to either extreme, so the mean
                    // sits at the centre. Example: min 0, max 10, mean 2 give range 8 and bounds
                    // -6..10.
                    double range = Math.max(statistics.getMean() - statistics.getMin().doubleValue(), statistics.getMax().doubleValue() - statistics.getMean());
                    double min = statistics.getMean() - range;
                    double max = statistics.getMean() + range;

                    boolean fullRange = axisModel.getInterval().isFullRange();
                    axisModel.setMinimum(min);
                    axisModel.setMaximum(max);
                    if (fullRange) {
                        axisModel.getInterval().setValue(axisModel.getMinimum(), axisModel.getMaximum() - axisModel.getMinimum());
                    }
                }
            }
        });


        add(new AbstractAction("Reset range") {
            public void actionPerformed(ActionEvent e) {
                for (AxisModel axisModel : model.getSelectedAxis()) {
                    final DataFrameHelper.ColumnStatistics statistics = axisModel.getColumnStatistics();
                    axisModel.setMinimum(statistics.getMin().doubleValue());
                    axisModel.setMaximum(statistics.getMax().doubleValue());
                    // Unlike Show full range, the interval is always reset to cover min..max,
                    // whatever it was before.
                    axisModel.getInterval().setValue(statistics.getMin().doubleValue(), statistics.getMax().doubleValue() - statistics.getMin().doubleValue());
                }
            }
        });



        add(new JSeparator());

        // Stays true only if every selected axis view is visible, stopping at the first hidden
        // one; with no selection it stays true.
        boolean allAxisVisible = true;
        for (AxisModel axisModel : model.getSelectedAxis()) {
            allAxisVisible = ((JComponent) view.getAxisView(axisModel).getNativeComponent()).isVisible();
            if (!allAxisVisible) {
                break;
            }
        }

        // Copied to a final local because the loop reassigns allAxisVisible and the anonymous
        // action must capture a value that does not change.
        final boolean axisVisible = allAxisVisible;
        boolean allLabelVisible = true;
        for (AxisModel axisModel : model.getSelectedAxis()) {
            allLabelVisible = view.getMaximumLabel(axisModel).isVisible();
            if (!allLabelVisible) {
                break;
            }
        }
        final boolean labelVisible = allLabelVisible;

        // A mixed selection reads as not all visible, so this action shows every selected slider.
        add(new AbstractAction(axisVisible ? "Hide range slider" : "Show range slider") {
            public void actionPerformed(ActionEvent e) {
                for (AxisModel axisModel : model.getSelectedAxis()) {
                    ((JComponent) view.getAxisView(axisModel).getNativeComponent()).setVisible(!axisVisible);
                }
            }
        });

        add(new AbstractAction(labelVisible ? "Hide labels" : "Show labels") {
            public void actionPerformed(ActionEvent e) {
                for (AxisModel axisModel : model.getSelectedAxis()) {
                    // The state was read from the maximum labels only, but both the minimum and
                    // maximum labels are set.
                    view.getMinimumLabel(axisModel).setVisible(!labelVisible);
                    view.getMaximumLabel(axisModel).setVisible(!labelVisible);
                }
            }
        });


    }

}
