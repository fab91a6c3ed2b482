/*
 * Resets the zoom and changes the tree plot's current root when the Down arrow key is pressed,
 * using the node under the mouse pointer. The view gives the node through its hit test and passes
 * its range models' bounds to zoom, and the model takes the new current root. The probing
 * selection is cleared first, even when no node is found.
 */
package com.daltevex.treeplot.swing;

import com.daltevex.interval.BoundedInterval;
import com.daltevex.treeplot.TreePlotModel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 * An action drilling into the node under the mouse pointer, if it is not a leaf node, or back to the root node otherwise.
 */
class DrillDownAction<N, Row, Column> extends AbstractAction {

    private final SwingTreePlotView<N, Row, Column> _view;

    public DrillDownAction(SwingTreePlotView<N, Row, Column> view) {
        super("Drill Down");
        _view = view;
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        TreePlotModel<N, Row, Column, Color, Font> model = _view.getModel();
        model.getProbing().clearSelection();

        // getMousePosition returns null when the pointer is outside the component, so pressing the
        // key with the pointer elsewhere only clears the selection.
        Point location = _view.getNativeComponent().getMousePosition();
        if (location != null) {
            N node = _view.getNode(location);

            if (node != null) {
                // Both branches pass each range model's minimum and maximum to zoom and differ
                // only in the new root: a leaf sends the plot back to the model's root, and any
                // other node becomes the root.
                if (_view.getModel().isLeaf(node)) {
                    BoundedInterval xRangeModel = _view.getXRangeModel();
                    BoundedInterval yRangeModel = _view.getYRangeModel();
                    _view.zoom(
                            xRangeModel.getMinimum(), xRangeModel.getMaximum(),
                            yRangeModel.getMinimum(), yRangeModel.getMaximum()
                    );
                    model.setCurrentRoot(model.getRoot());
                } else {
                    BoundedInterval xRangeModel = _view.getXRangeModel();
                    BoundedInterval yRangeModel = _view.getYRangeModel();
                    _view.zoom(
                            xRangeModel.getMinimum(), xRangeModel.getMaximum(),
                            yRangeModel.getMinimum(), yRangeModel.getMaximum()
                    );
                    model.setCurrentRoot(node);
                }
            }
        }
    }
}
