/*
 * Binds the shared tree plot controller logic to Swing by passing SwingFactory's single instance
 * to the superclass along with the view.
 */
package com.daltevex.treeplot.swing;

import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.treeplot.AbstractTreePlotController;
import com.daltevex.treeplot.TreePlotView;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;

public class SwingTreePlotController<N, Row, Column> extends AbstractTreePlotController<JComponent, N, Row, Column, Color, Font> {
    public SwingTreePlotController(TreePlotView<JComponent, N, Row, Column, Color, Font> view) {
        super(view, SwingFactory.getInstance());
    }
}
