/*
 * Empty base for bar chart controllers; adds nothing to the interface.
 */
package com.daltevex.high_d.barchart;

public abstract class AbstractBarChartController<Component, Color, Row, Column> implements BarChartController<Component, Color, Row, Column> {
}
