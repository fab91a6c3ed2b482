/*
 * Draws the plot's grid lines, using the grid thickness and grid color from the view's model
 * settings. Nothing is drawn when the thickness is zero or negative or the color is null.
 * Otherwise the x and y guides that exist each draw their grid across the full view size, between
 * save and restore, so the changed line width and stroke do not leak to later painting.
 */
package com.daltevex.treeplot;

import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.IGraphics;
import com.daltevex.treemap.crossplatform.TGraphics;

import java.awt.Dimension;
import java.util.concurrent.Future;

public class GridTreePlotRenderer<N, Row, Column, Component, Color, Font> implements TreePlotRenderer<N, Row, Column, Component, Color, Font> {
    private final boolean enabled = true;

    @Override
    public void paint(TGraphics<Color, Font> g, TreePlotView<Component, N, Row, Column, Color, Font> view, Future progress) {
        final float thickness = view.getModel().getSettings().getGridThickness().floatValue();
        if (thickness > 0) {
            CPColor gridColor = view.getModel().getSettings().getGridColor();
            if (gridColor != null) {
                g.save();
                final IGraphics iGraphics = g.getIGraphics();
                // The line width and stroke are set on g before the guides draw through the
                // IGraphics obtained from it.
                g.setLineWidth(thickness);
                g.setStroke(gridColor);

                final int width = view.getWidth();
                final int height = view.getHeight();
                if (view.getXGuide() != null) {
                    view.getXGuide().drawGrid(iGraphics, new Dimension(width, height));
                }
                if (view.getYGuide() != null) {
                    view.getYGuide().drawGrid(iGraphics, new Dimension(width, height));
                }
                g.restore();
            }
        }
    }

}
