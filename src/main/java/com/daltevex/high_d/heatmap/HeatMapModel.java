/*
 * Marker type for heat map models; it declares no methods.
 */
package com.daltevex.high_d.heatmap;

public interface HeatMapModel<Color, Row, Column> {
}
