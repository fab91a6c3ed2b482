/*
 * Draws grid lines along one side of a plot. It reads the visible world range from the screen
 * transform and loads it into the value axis. It then asks that axis for ticks along the edge
 * matching the guide type, over a rectangle of the given size, and passes each labelled tick's
 * value to the grid line renderer.
 */
package com.daltevex.plot.guide;

import com.daltevex.igraphics.IGraphics;
import com.daltevex.transform.OneDScreenTransform;

import java.awt.Dimension;
import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * Renders the grid, i.e. the major tick lines.
 */
public class DefaultGridRenderer implements GridRenderer {

    @Override
    public void drawGrid(IGraphics g2, Guide.Type type, OneDScreenTransform coordinateAxis, ValueAxis axis, GridLineRenderer gridLineRenderer, Dimension size) {
        if (coordinateAxis != null) {
            double min = coordinateAxis.getWorldMin();
            double max = coordinateAxis.getWorldMax();
            // A reversed range draws nothing, while equal bounds still go on to tick generation.
            if (min <= max) {
                Rectangle2D.Float r = new Rectangle2D.Float(0, 0, size.width, size.height);
                // This overwrites the range of the axis passed in, and that range stays set after
                // the call returns.
                axis.setRange(min, max);
                List<ValueTick> ticks;
                switch (type) {
                    case Top:
                        ticks = axis.refreshTicks(g2, r, RectangleEdge.Top);
                        break;
                    case Bottom:
                        ticks = axis.refreshTicks(g2, r, RectangleEdge.Bottom);
                        break;
                    case Left:
                        ticks = axis.refreshTicks(g2, r, RectangleEdge.Left);
                        break;
                    case Right:
                        ticks = axis.refreshTicks(g2, r, RectangleEdge.Right);
                        break;
                    default:
                        // Any guide type other than the four sides is rejected here.
                        throw new IllegalArgumentException();
                }
                for (ValueTick tick : ticks) {
                    // Majors
                    // Only ticks with non-empty text get a grid line, so a tick whose label
                    // formats to an empty string gets none either.
                    if (tick.getText() != null && tick.getText().length() > 0) {
                        gridLineRenderer.drawGridLine(g2, type, coordinateAxis, size, tick.getValue());
                    }
                }
            }
        }
    }
}
