/*
 * Produces candidate positions by walking the layout outline, scaled to a current width and
 * centred on the origin. Each completed lap widens the ring by half the start width.
 */
package com.daltevex.treemap.tagcloud;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

public class PositionIterator {
    private double pathPosition = 0;
    private double stepSize;
    private final Rectangle2D outlineBounds;
    private final LinearizedPathIterator pathIterator;
    private double currentWidth;
    private final double aspectRatio; // width to height
    private final Vector2d offset = new Vector2d();
    private double scale;
    private double outlineStep;
    private double initialWidth;

    public PositionIterator(Shape outline) {
        pathIterator = new LinearizedPathIterator(outline);
        outlineBounds = outline.getBounds2D();
        aspectRatio = outlineBounds.getWidth() / outlineBounds.getHeight();
        resetIterator(1);
    }

    public void getNextPosition(Point2d nextPosition) {
        pathPosition += stepSize;
        if (pathPosition >= 1) {
            currentWidth+= outlineStep;
            // The remainder of the last step is dropped, so each lap restarts at the outline's
            // first point.
            pathPosition = 0;
            updateScale();
            updateStepSize();
        }
        pathIterator.getPointOnPath(pathPosition, nextPosition);
        nextPosition.scale(scale);
        nextPosition.add(offset);
    }

    public void resetIterator(double startOutlineWidth) {
        outlineStep = startOutlineWidth / 2.0;
        currentWidth = startOutlineWidth;
        pathPosition = 0;
        initialWidth = startOutlineWidth;
        updateScale();
        updateStepSize();
    }

    private void updateStepSize() {
        // The fraction per step times the scaled length (outline length × scale) equals
        // initialWidth, so each step keeps a fixed absolute length as the rings grow.
        stepSize = 1 / (pathIterator.getOutlineLength() * scale / initialWidth);
    }

    private void updateScale() {
        scale = currentWidth / outlineBounds.getWidth();
        // Centres the scaled outline: a layout of (0,0,200,100) at width 20 gives scale 0.1 and
        // offset (-10,-5), a ring from -10 to 10 across and -5 to 5 down.
        offset.set(- currentWidth / 2 - outlineBounds.getX() * scale,
                - currentWidth / aspectRatio / 2 - outlineBounds.getY() * scale);
    }

    public void doubleStepSize() {
        stepSize *= 2;
    }
}
