package com.daltevex.igraphics;

import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;

/**
 * A geometric shape, independent of any UI toolkit. Its outline is given as a
 * {@link PathIterator} (the JDK's plain geometry protocol), so each toolkit can draw it.
 */
public interface Shape {

    Rectangle2D getBounds2D();

    boolean contains(double x, double y);

    default boolean contains(Point2D p) {
        return contains(p.getX(), p.getY());
    }

    boolean intersects(double x, double y, double w, double h);

    default boolean intersects(Rectangle2D r) {
        return intersects(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    /**
     * @param at transform applied to the coordinates, or null
     */
    PathIterator getPathIterator(AffineTransform at);
}
