package com.daltevex.high_d.heatmap;

/**
 * Model.
 */
public abstract class AbstractHeatMapModel<Color, Row, Column> implements HeatMapModel<Color, Row, Column> {
}
