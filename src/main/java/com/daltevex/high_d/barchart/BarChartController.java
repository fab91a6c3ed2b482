/*
 * Controller contract: AbstractBarChart hands it the current view, or null when detaching.
 */
package com.daltevex.high_d.barchart;

public interface BarChartController<Component, Color, Row, Column> {

    void setView(BarChartView<Component, Color, Row, Column> view);
}
