package com.daltevex.high_d.barchart;

/**
 * Concrete model with no state of its own.
 */
public class DefaultBarChartModel<Color, Row, Column> extends AbstractBarChartModel<Color, Row, Column> {

}
