/*
 * Passes the JavaFX component factory, the given axis plot panel and the scatter plot to the panel
 * base class; raw casts drop the scatter plot's wildcard types.
 */
package com.daltevex.high_d.scatterplot.javafx;

import com.daltevex.crossplatform.CPFactory;
import com.daltevex.crossplatform.javafx.JavaFXFactory;
import com.daltevex.high_d.scatterplot.AbstractScatterPlotPanel;
import com.daltevex.high_d.scatterplot.ScatterPlot;
import com.daltevex.plot.AxisPlotPanel;

import javafx.scene.Node;

/**
 * JavaFX implementation of scatter plot panel.
 */
public class JavaFXScatterPlotPanel extends AbstractScatterPlotPanel<Node> {
    public JavaFXScatterPlotPanel(AxisPlotPanel<Node> axisPlotPanel, ScatterPlot<Node, ?, ?, ?, ?> scatterPlot) {
        super((CPFactory) JavaFXFactory.getInstance(), axisPlotPanel, (ScatterPlot) scatterPlot);
    }
}
