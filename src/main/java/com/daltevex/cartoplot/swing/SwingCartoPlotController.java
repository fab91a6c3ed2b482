package com.daltevex.cartoplot.swing;

import com.daltevex.cartoplot.AbstractCartoPlotController;
import com.daltevex.cartoplot.CartoPlotView;

import java.awt.Color;

import javax.swing.JComponent;

/**
 * Swing implementation of the cartographic plot controller; all handling comes from the
 * abstract controller.
 */
public class SwingCartoPlotController<Row, Column> extends AbstractCartoPlotController<JComponent, Color, Row, Column> {

    public SwingCartoPlotController(CartoPlotView<JComponent, Color, Row, Column> view) {
        super(view);
    }
}
