/*
 * Swing controller that hands the view and the Swing platform factory singleton to the shared
 * abstract controller logic.
 */
package com.daltevex.treemap.swing;

import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.treemap.AbstractTreeMapController;
import com.daltevex.treemap.TreeMapView;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;

public class SwingTreeMapController<N, Row, Column> extends AbstractTreeMapController<JComponent, N, Row, Column, Color, Font> {

	public SwingTreeMapController(TreeMapView<JComponent, N, Row, Column, Color, Font> view) {
		super(view, SwingFactory.getInstance());
	}
}
