/*
 * Tracks a mouse-drawn rectangle directly in screen pixels. Start stores a zero-size rectangle at
 * the press point, stretch sets a signed width and height from that point to the pointer, and stop
 * clears it.
 */
package com.daltevex.rubberband;

import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.SingleSelection;
import com.daltevex.selection.implementation.SimpleSingleSelection;

/**
 * A rubber band kept in screen pixels.
 */
public class SimpleRubberBand implements RubberBand {
    private final MutableSingleSelection<Rectangle2D> rubberBand = new SimpleSingleSelection<Rectangle2D>();

    public SingleSelection<Rectangle2D> getRubberBand() {
        return rubberBand;
    }

    public void startRubberBand(int x, int y) {
        rubberBand.setSelected(new Rectangle2D.Double(x, y, 0, 0));
    }

    public void stretchRubberBand(int x, int y) {
        // Stretching before a start or after a stop does nothing.
        if (rubberBand.isActive()) {
            Rectangle2D r = rubberBand.getSelected();
            rubberBand.setSelected(new Rectangle2D.Double(r.getX(), r.getY(), x - r.getX(), y - r.getY()));
        }
    }

    public void stopRubberBand() {
        rubberBand.clearSelection();
    }

    public Rectangle2D getRubberBandScreen() {
        // A drag up and left from (50, 40) to (30, 10) is stored as width -20 and height -30, and
        // is returned with a positive size at x 30, y 10.
        return rubberBand.isActive() ? rubberBand.getSelected().normalize() : null;
    }
}
