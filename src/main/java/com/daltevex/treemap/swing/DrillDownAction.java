/*
 * Swing action, bound to the Down arrow, that makes the node under the mouse the treemap's current
 * root. It clears the probing selection, then walks the current root's subtree breadth-first and
 * collects nodes whose rendered shape contains the pointer. The second such node becomes the new
 * root after the zoom resets to the world bounds. Meeting a leaf first instead resets the zoom and
 * returns to the model's overall root.
 */
package com.daltevex.treemap.swing;

import com.daltevex.treemap.TreeMapModel;
import com.daltevex.treemap.TreeMapView;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class DrillDownAction<N, Row, Column> extends AbstractAction {

	private final TreeMapView<JComponent, N, Row, Column, Color, Font> _view;

	public DrillDownAction(TreeMapView<JComponent, N, Row, Column, Color, Font> view) {
		super("Drill Down");
		_view = view;
		// Down arrow with no modifier keys.
		putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		TreeMapModel<N, Row, Column, Color, Font> model = _view.getModel();
		N node = model.getCurrentRoot();

		// Selection is cleared even when no drill happens.
		model.getProbing().clearSelection();

		// Swing returns null when the pointer is not over the component, and the action then does
		// nothing more.
		Point location = _view.getNativeComponent().getMousePosition();
		if (null != location) {
			List<N> containingNodes = new ArrayList<>();
			for (N candidate : model.breadthFirstIterator(node)) {
				Shape s = _view.getRenderedShape(candidate);
				if (_view.contains(location, s)) {
					// A leaf under the pointer ends the search and resets to the whole tree, e.g.
					// when the first match is collected and the next match is a leaf.
					if (model.hasNoChildren(candidate)) {

						Rectangle2D rectangle2D = _view.getWorld();
						_view.zoom(false, rectangle2D.getMinX(), rectangle2D.getMaxX(), rectangle2D.getMinY(), rectangle2D.getMaxY());
						model.setCurrentRoot(model.getRoot());

						return;
					}
					containingNodes.add(candidate);
					// With matches [A, B], B becomes the current root and the search stops; the
					// first match is never the target.
					if (containingNodes.size() > 1) {
						Rectangle2D rectangle2D = _view.getWorld();
						_view.zoom(false, rectangle2D.getMinX(), rectangle2D.getMaxX(), rectangle2D.getMinY(), rectangle2D.getMaxY());

						model.setCurrentRoot(containingNodes.get(1));
						return;
					}

				}
			}
		}
	}
}
