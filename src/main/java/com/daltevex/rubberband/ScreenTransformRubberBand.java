/*
 * Tracks a mouse-drawn rectangle in world coordinates. Start and stretch pass pixel positions
 * through the transform's x and y screenToWorld. The stored world rectangle is mapped back to
 * pixels only when the screen rectangle is asked for, so a pan or zoom between calls moves the
 * band with the data.
 */
package com.daltevex.rubberband;

import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.SingleSelection;
import com.daltevex.selection.implementation.SimpleSingleSelection;
import com.daltevex.transform.twod.TwoDScreenTransform;

/**
 * A rubber band kept in world coordinates, so it stays on the same data while the view pans or
 * zooms; its screen rectangle goes through the transform.
 */
public class ScreenTransformRubberBand implements RubberBand {
    private final TwoDScreenTransform transform;
    private final MutableSingleSelection<Rectangle2D> rubberBand = new SimpleSingleSelection<Rectangle2D>();

    public ScreenTransformRubberBand(TwoDScreenTransform transform) {
        this.transform = transform;
    }

    public SingleSelection<Rectangle2D> getRubberBand() {
        return rubberBand;
    }

    public void startRubberBand(int x, int y) {
        // A zero-size rectangle at the press point activates the selection; stretching has no
        // effect until this has happened.
        rubberBand.setSelected(new Rectangle2D.Double(transform.getX().screenToWorld(x), transform.getY().screenToWorld(y), 0, 0));
    }

    public void stretchRubberBand(int x, int y) {
        // After a stop, or before any start, stretching is ignored.
        if (rubberBand.isActive()) {
            Rectangle2D r = rubberBand.getSelected();
            double xWorld = transform.getX().screenToWorld(x);
            double yWorld = transform.getY().screenToWorld(y);
            // The press corner stays fixed; width and height become signed world offsets, negative
            // where the world value decreases.
            rubberBand.setSelected(new Rectangle2D.Double(r.getX(), r.getY(), xWorld - r.getX(), yWorld - r.getY()));
        }
    }

    public void stopRubberBand() {
        rubberBand.clearSelection();
    }

    public Rectangle2D getRubberBandScreen() {
        if (!rubberBand.isActive()) {
            return null;
        }
        Rectangle2D r = rubberBand.getSelected();
        // Both corners are mapped separately, so an axis whose screen direction is reversed still
        // gives the right edges; normalize then makes the size positive.
        double x1 = transform.getX().worldToScreenPrecise(r.getX());
        double x2 = transform.getX().worldToScreenPrecise(r.getX() + r.getWidth());
        double y1 = transform.getY().worldToScreenPrecise(r.getY());
        double y2 = transform.getY().worldToScreenPrecise(r.getY() + r.getHeight());
        return new Rectangle2D.Double(x1, y1, x2 - x1, y2 - y1).normalize();
    }
}
