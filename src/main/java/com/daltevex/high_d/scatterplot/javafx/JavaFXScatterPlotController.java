package com.daltevex.high_d.scatterplot.javafx;

import com.daltevex.high_d.scatterplot.AbstractScatterPlotController;
import com.daltevex.high_d.scatterplot.ScatterPlotView;

/**
 * JavaFX implementation of the scatter plot controller.
 *
 * @see com.daltevex.high_d.scatterplot.ScatterPlot
 * @see JavaFXScatterPlotView
 */
public class JavaFXScatterPlotController extends AbstractScatterPlotController {
    public JavaFXScatterPlotController(ScatterPlotView view) {
        // Passes the view unchanged to the shared controller logic, which handles the scatter
        // plot's interaction.
        super(view);
    }
}
