package com.daltevex.plot.guide;

import com.daltevex.igraphics.IGraphics;
import com.daltevex.transform.OneDScreenTransform;

import java.awt.Dimension;

/**
 * Draws one grid line across a plot area, in the graphics' current colour and line width.
 */
public interface GridLineRenderer {
    void drawGridLine(IGraphics g, Guide.Type type, OneDScreenTransform coordinateAxis, Dimension size, double value);
}
