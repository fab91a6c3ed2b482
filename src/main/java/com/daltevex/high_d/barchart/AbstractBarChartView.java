/*
 * Empty base for bar chart views; adds nothing to the interface.
 */
package com.daltevex.high_d.barchart;

public abstract class AbstractBarChartView<Component, Color, Row, Column> implements BarChartView<Component, Color, Row, Column> {
}
