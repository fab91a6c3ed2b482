package com.daltevex.high_d.heatmap;

/**
 * Concrete model with no content; HeatMapModel declares no methods.
 */
public class DefaultHeatMapModel<Color, Row, Column> extends AbstractHeatMapModel<Color, Row, Column> {
}
