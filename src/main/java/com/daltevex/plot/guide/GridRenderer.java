package com.daltevex.plot.guide;

import com.daltevex.igraphics.IGraphics;
import com.daltevex.transform.OneDScreenTransform;

import java.awt.Dimension;

/**
 * Renders the plot grid, i.e. the tick lines.
 *
 * @see DefaultGridRenderer
 */
public interface GridRenderer {
    /**
     * Draws grid lines for one guide edge across an area of the given size.
     */
    void drawGrid(IGraphics g2, Guide.Type type, OneDScreenTransform coordinateAxis, ValueAxis axis, GridLineRenderer gridLineRenderer, Dimension size);
}
