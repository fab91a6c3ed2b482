package com.daltevex.plot.guide;

import com.daltevex.igraphics.IGraphics;
import com.daltevex.transform.OneDScreenTransform;

import java.awt.Dimension;

/**
 * Draws one grid line across a plot area, in the graphics' current colour and line width.
 */
public interface GridLineRenderer {
    /**
     * A line across the whole area at the value's pixel: upright for top and bottom guides, level
     * for left and right ones.
     */
    GridLineRenderer ACROSS = (g, type, coordinateAxis, size, value) -> {
        int position = coordinateAxis.worldToScreen(value);
        if (type == Guide.Type.Top || type == Guide.Type.Bottom) {
            g.drawLine(position, 0, position, size.height);
        } else {
            g.drawLine(0, position, size.width, position);
        }
    };

    void drawGridLine(IGraphics g, Guide.Type type, OneDScreenTransform coordinateAxis, Dimension size, double value);
}
