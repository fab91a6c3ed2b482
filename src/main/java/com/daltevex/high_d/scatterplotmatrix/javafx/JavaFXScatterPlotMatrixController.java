/*
 * Binds the shared scatter plot matrix controller logic to a view, adding nothing of its own.
 */
package com.daltevex.high_d.scatterplotmatrix.javafx;

import com.daltevex.high_d.scatterplotmatrix.AbstractScatterPlotMatrixController;
import com.daltevex.high_d.scatterplotmatrix.ScatterPlotMatrixView;

public class JavaFXScatterPlotMatrixController extends AbstractScatterPlotMatrixController {
    public JavaFXScatterPlotMatrixController(ScatterPlotMatrixView view) {
        super(view);
    }
}
