/*
 * Marker type for bar chart models; it declares no methods.
 */
package com.daltevex.high_d.barchart;

public interface BarChartModel<Color, Row, Column> {

}
