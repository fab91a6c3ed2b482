/*
 * Receives null from AbstractHeatMap when this controller is replaced.
 */
package com.daltevex.high_d.heatmap;

public interface HeatMapController<Component, Color, Row, Column> {

    void setView(HeatMapView<Component, Color, Row, Column> view);
}
