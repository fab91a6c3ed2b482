/*
 * Controller contract whose only operation attaches the view it drives, with the font type fixed
 * to AWT Font.
 */
package com.daltevex.high_d.scatterplot;

import java.awt.Font;

public interface ScatterPlotController<Component, Row, Column> {
    void setView(ScatterPlotView<Component, ?, Font, Row, Column> view);
}
