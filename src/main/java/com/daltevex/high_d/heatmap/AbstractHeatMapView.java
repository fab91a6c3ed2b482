/*
 * Empty base; subclasses implement the license and model methods of HeatMapView.
 */
package com.daltevex.high_d.heatmap;

public abstract class AbstractHeatMapView<Component, Color, Row, Column> implements HeatMapView<Component, Color, Row, Column> {
}
