/*
 * Moves the tree plot's current root up one level to its parent when the Up arrow key is pressed,
 * after clearing the probing selection and passing the range models' bounds to zoom.
 */
package com.daltevex.treeplot.swing;

import com.daltevex.interval.BoundedInterval;
import com.daltevex.treeplot.TreePlotModel;
import com.daltevex.treeplot.TreePlotView;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

class DrillUpAction<N, Row, Column> extends AbstractAction {

    private final TreePlotView<JComponent, N, Row, Column, Color, Font> _view;

    public DrillUpAction(final TreePlotView<JComponent, N, Row, Column, Color, Font> view) {
        super("Drill Up");
        _view = view;
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        TreePlotModel<N, Row, Column, Color, Font> model = _view.getModel();
        model.getProbing().clearSelection();

        // The model's root has no parent, so at the root the action only clears the selection.
        if (!model.isRoot(model.getCurrentRoot())) {
            BoundedInterval xRangeModel = _view.getXRangeModel();
            BoundedInterval yRangeModel = _view.getYRangeModel();
            _view.zoom(
                    xRangeModel.getMinimum(), xRangeModel.getMaximum(),
                    yRangeModel.getMinimum(), yRangeModel.getMaximum()
            );

            // The parent is read before setCurrentRoot replaces the current root it depends on.
            final N parent = model.getParent(model.getCurrentRoot());
            model.setCurrentRoot(parent);
        }
    }
}
