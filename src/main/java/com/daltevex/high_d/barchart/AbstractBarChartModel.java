/*
 * Empty base for bar chart models; adds nothing to the interface.
 */
package com.daltevex.high_d.barchart;

public abstract class AbstractBarChartModel<Color, Row, Column> implements BarChartModel<Color, Row, Column> {
}
