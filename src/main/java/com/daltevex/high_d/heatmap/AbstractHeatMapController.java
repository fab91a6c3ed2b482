/*
 * Empty base for heat map controllers; subclasses must implement setView.
 */
package com.daltevex.high_d.heatmap;

public abstract class AbstractHeatMapController<Component, Color, Row, Column> implements HeatMapController<Component, Color, Row, Column> {
}
