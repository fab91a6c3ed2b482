package com.daltevex.cartoplot;

import com.daltevex.igraphics.Point2D;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.igraphics.Shape;

import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;

import org.locationtech.jts.awt.PointTransformation;
import org.locationtech.jts.awt.ShapeWriter;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;

/**
 * Turns a JTS geometry into a screen shape: every vertex goes through the point converter, and
 * polygons keep their holes. Done by JTS's {@link ShapeWriter}.
 */
public class Geometry2Shape {

    /**
     * Maps model coordinates to the view.
     */
    public interface PointConverter {
        Point2D toViewPoint(Coordinate modelCoordinate);

        /**
         * How many times the view is zoomed in: 1 for the whole world.
         */
        double getScale();
    }

    private final PointConverter converter;
    private final double resolution;
    private final ShapeWriter writer;

    /**
     * @param resolution vertices closer than this (in model units at scale 1, shrinking as the
     *                   view zooms in) are dropped; 0 keeps them all
     */
    public Geometry2Shape(final PointConverter converter, double resolution) {
        this.converter = converter;
        this.resolution = resolution;
        this.writer = new ShapeWriter(new PointTransformation() {
            @Override
            public void transform(Coordinate src, java.awt.geom.Point2D dest) {
                final Point2D p = converter.toViewPoint(src);
                dest.setLocation(p.getX(), p.getY());
            }
        });
    }

    public synchronized Shape toShape(Geometry geometry) {
        writer.setDecimation(resolution > 0 ? resolution / converter.getScale() : 0);
        // Copied into a path: JTS's shape of a geometry collection answers no contains or intersects.
        return new AwtShape(new Path2D.Double(writer.toShape(geometry)));
    }

    /**
     * A Java2D shape seen as a toolkit-neutral one.
     */
    private static final class AwtShape implements Shape {
        private final java.awt.Shape shape;

        AwtShape(java.awt.Shape shape) {
            this.shape = shape;
        }

        @Override
        public Rectangle2D getBounds2D() {
            final java.awt.geom.Rectangle2D r = shape.getBounds2D();
            return new Rectangle2D.Double(r.getX(), r.getY(), r.getWidth(), r.getHeight());
        }

        @Override
        public boolean contains(double x, double y) {
            return shape.contains(x, y);
        }

        @Override
        public boolean intersects(double x, double y, double w, double h) {
            return shape.intersects(x, y, w, h);
        }

        @Override
        public PathIterator getPathIterator(AffineTransform at) {
            return shape.getPathIterator(at);
        }
    }
}
