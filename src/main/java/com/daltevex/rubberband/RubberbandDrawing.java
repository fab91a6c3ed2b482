/*
 * Paints the active rubber band as a canvas layer. It listens to the band's selection only while
 * this drawing has listeners of its own: it subscribes when the first arrives and unsubscribes
 * when the last leaves. Each band change becomes a drawing-changed notice, so the canvas repaints.
 * Drawing asks the band for its screen rectangle with positive size and strokes it dashed, in a
 * grey level chosen by the theme.
 */
package com.daltevex.rubberband;

import com.daltevex.igraphics.AbstractIDrawing;
import com.daltevex.igraphics.CPColorFactory;
import com.daltevex.igraphics.IGraphics;
import com.daltevex.igraphics.Point2D;
import com.daltevex.igraphics.Rectangle;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.properties.Property;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SingleSelectionEvent;

/**
 * A canvas layer drawing the active rubber band as a dash-dot rectangle, white on dark colour
 * themes and black on light ones; it asks for a redraw whenever the band changes.
 */
public abstract class RubberbandDrawing<Color> extends AbstractIDrawing {
    private final CPColorFactory<Color> colorFactory;
    private final RubberBand rubberBand;
    /**
     * The listener is held in a field so that the same instance added on the first listener can be
     * removed on the last.
     */
    private final SingleSelectionListener<Rectangle2D> rubberBandListener = new SingleSelectionListener<Rectangle2D>() {
        public void selectionChanged(SingleSelectionEvent<Rectangle2D> event) {
            notifyIDrawingChanged();
        }
    };

    public RubberbandDrawing(CPColorFactory<Color> colorFactory, RubberBand rubberBand) {
        this.colorFactory = colorFactory;
        this.rubberBand = rubberBand;
    }

    @Override
    protected void firstListenerAdded() {
        rubberBand.getRubberBand().addSingleSelectionListener(rubberBandListener);
    }

    @Override
    protected void lastListenerRemoved() {
        rubberBand.getRubberBand().removeSingleSelectionListener(rubberBandListener);
    }

    /**
     * The colour theme whose darkness picks the band colour.
     */
    protected abstract Property<ColorTheme<Color>> getColorTheme();

    @Override
    public boolean isActive() {
        return rubberBand.getRubberBand().isActive();
    }

    public void draw(IGraphics g, Point2D point, double width, double height, Rectangle clipBounds) {
        Rectangle2D screen = rubberBand.getRubberBandScreen();
        // Null means no band is active, so nothing is drawn.
        if (screen != null) {
            ColorTheme<Color> theme = getColorTheme().getValue();
            // A missing theme counts as light and gives black; a dark one gives white.
            int level = theme != null && theme.isDark() ? 255 : 0;
            g.setLineWidth(1.0);
            // The pattern repeats a 10-pixel dash, a 2-pixel gap, a 2-pixel dot and a 2-pixel gap.
            g.setLineDash(new float[]{10, 2, 2, 2});
            // Alpha 220 of 255 leaves the band slightly see-through.
            g.setColor(colorFactory.createRGBAColor(level, level, level, 220));
            g.drawShape(screen);
        }
    }
}
