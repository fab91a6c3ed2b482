/*
 * Cross-platform component for a scatter plot panel whose y panel can be shown or hidden.
 */
package com.daltevex.high_d.scatterplot;

import com.daltevex.crossplatform.CPComponent;

public interface ScatterPlotPanel<Component> extends CPComponent<Component> {
    void setYPanelVisible(boolean visible);
}
