/*
 * Outlines the probed bin as a layer that also draws the rubber band. The constructor listens to
 * the component's probing, so each change of probed bin reports the drawing as changed. Drawing
 * then looks up the probed bin's cell, frames it, and hands over to the rubber band drawing.
 */
package com.daltevex.high_d.filters.swing;

import com.daltevex.high_d.filters.AbstractCategoricalFilterComponent;
import com.daltevex.igraphics.CPColorFactory;
import com.daltevex.igraphics.IGraphics;
import com.daltevex.igraphics.Point2D;
import com.daltevex.igraphics.Rectangle;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.properties.Property;
import com.daltevex.rubberband.RubberBand;
import com.daltevex.rubberband.RubberbandDrawing;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SingleSelectionEvent;

/**
 * Outlines the probed bin of a categorical filter in the theme's probing colour, under the rubber
 * band while one is drawn.
 */
class ProbingLayer<Color, Bin> extends RubberbandDrawing<Color> {

    private final AbstractCategoricalFilterComponent<?, Color, ?, ?, ?, Bin> component;

    ProbingLayer(CPColorFactory<Color> factory, RubberBand rubberBand, AbstractCategoricalFilterComponent<?, Color, ?, ?, ?, Bin> component) {
        super(factory, rubberBand);
        this.component = component;
        component.getProbing().addSingleSelectionListener(new SingleSelectionListener<Bin>() {
            @Override
            public void selectionChanged(SingleSelectionEvent<Bin> event) {
                notifyIDrawingChanged();
            }
        });
    }

    @Override
    protected Property<ColorTheme<Color>> getColorTheme() {
        return component.getColorTheme();
    }

    @Override
    public boolean isActive() {
        // The layer counts as active even with nothing probed, since draw skips the outline by
        // itself and the band still has to be drawn.
        return true;
    }

    @Override
    public void draw(IGraphics g, Point2D point, double width, double height, Rectangle clipBounds) {
        if (component.getProbing().isActive()) {
            final int i = component.indexOf(component.getProbing().getSelected());
            if (i >= 0) {
                final Rectangle2D cell = component.getItemBounds(i, width, height);
                g.setColor(getColorTheme().getValue().getProbing());
                g.setLineWidth(2);
                // The frame is inset by one pixel on each side, so width and height shrink by two;
                // a cell at x 10 and 40 wide is framed from x 11 across 38 pixels.
                g.drawRectange((int) cell.getX() + 1, (int) cell.getY() + 1, (int) cell.getWidth() - 2, (int) cell.getHeight() - 2);
            }
        }
        // Called after the outline, so the rubber band is painted over it.
        super.draw(g, point, width, height, clipBounds);
    }
}
