/*
 * Adapts a toolkit-neutral shape to java.awt.Shape by forwarding bounds, hit tests and path
 * iteration to it, converting between the two Rectangle2D types. The two queries the neutral shape
 * lacks, rectangle containment and flattened iteration, are built from its path iterator with
 * Java2D helpers.
 */
package com.daltevex.igraphics.swing;

import com.daltevex.igraphics.Shape;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.FlatteningPathIterator;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A toolkit-neutral shape seen as a Java2D shape, so Graphics2D can draw, fill and clip it.
 */
public class GeometryShape implements java.awt.Shape {
    private final Shape geometry;

    public GeometryShape(Shape geometry) {
        this.geometry = geometry;
    }

    @Override
    public Rectangle getBounds() {
        // The smallest integer rectangle that encloses the double bounds, as Rectangle2D.getBounds
        // computes it.
        return getBounds2D().getBounds();
    }

    @Override
    public Rectangle2D getBounds2D() {
        com.daltevex.igraphics.Rectangle2D r = geometry.getBounds2D();
        // Copies into a new Java2D rectangle on each call, so callers may change it.
        return new Rectangle2D.Double(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    @Override
    public boolean contains(double x, double y) {
        return geometry.contains(x, y);
    }

    @Override
    public boolean contains(Point2D p) {
        return geometry.contains(p.getX(), p.getY());
    }

    @Override
    public boolean intersects(double x, double y, double w, double h) {
        return geometry.intersects(x, y, w, h);
    }

    @Override
    public boolean intersects(Rectangle2D r) {
        return geometry.intersects(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    /**
     * True when the rectangle lies inside the outline (tested on the flattened outline).
     */
    @Override
    public boolean contains(double x, double y, double w, double h) {
        // Copies the whole outline into a fresh Path2D on each call, so the cost grows with the
        // path's segment count.
        return new java.awt.geom.Path2D.Double(this).contains(x, y, w, h);
    }

    @Override
    public boolean contains(Rectangle2D r) {
        return contains(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    @Override
    public PathIterator getPathIterator(AffineTransform at) {
        return geometry.getPathIterator(at);
    }

    @Override
    public PathIterator getPathIterator(AffineTransform at, double flatness) {
        // Replaces the neutral path's curves with line segments that stray from them by at most
        // flatness.
        return new FlatteningPathIterator(getPathIterator(at), flatness);
    }
}
