package com.daltevex.high_d.scatterplotmatrix.swing;

import com.daltevex.high_d.scatterplotmatrix.AbstractScatterPlotMatrixController;
import com.daltevex.high_d.scatterplotmatrix.ScatterPlotMatrixView;

/**
 * Swing-based implementation of the scatter plot matrix controller.
 *
 **/
public class SwingScatterPlotMatrixController extends AbstractScatterPlotMatrixController {

    /**
     * Creates a new controller.
     */
    public SwingScatterPlotMatrixController(ScatterPlotMatrixView view) {
        // Adds nothing to the abstract controller; all handling comes from the superclass.
        super(view);
    }
}
