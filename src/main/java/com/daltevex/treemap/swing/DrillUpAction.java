/*
 * Swing action, bound to the Up arrow, that moves the treemap's current root one level up. It
 * always clears the probing selection. When the current root is not the model's root, it resets
 * the zoom to the world bounds and sets the parent as the new current root.
 */
package com.daltevex.treemap.swing;

import com.daltevex.treemap.TreeMapModel;
import com.daltevex.treemap.TreeMapView;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class DrillUpAction<N, Row, Column> extends AbstractAction {

	private final TreeMapView<JComponent, N, Row, Column, Color, Font> _view;

	public DrillUpAction(TreeMapView<JComponent, N, Row, Column, Color, Font> view) {
		super("Drill Up");
		_view = view;
		putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		TreeMapModel<N, Row, Column, Color, Font> model = _view.getModel();
		model.getProbing().clearSelection();

		// At the top level nothing changes, so repeated presses stop at the model's root.
		if (!model.isRoot(model.getCurrentRoot())) {
			Rectangle2D rectangle2D = _view.getWorld();
			// The zoom resets before the root changes, in the same order DrillDownAction uses.
			_view.zoom(false, rectangle2D.getMinX(), rectangle2D.getMaxX(), rectangle2D.getMinY(), rectangle2D.getMaxY());
			N parent = model.getParent(model.getCurrentRoot());
			model.setCurrentRoot(parent);
		}
	}
}
