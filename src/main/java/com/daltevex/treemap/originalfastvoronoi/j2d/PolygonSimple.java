/*
 * Keeps a polygon's corners in two parallel coordinate arrays that grow by doubling as corners are
 * appended, and computes area, centroid and bounds straight from those arrays. Every other Shape
 * query (containment, intersection, path iteration) goes to a closed Path2D rebuilt from the
 * corners on each call, so corners added later are seen at once. The last corner always joins back
 * to the first, and no method removes or moves a corner.
 */
package com.daltevex.treemap.originalfastvoronoi.j2d;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;

/**
 * A polygon given by its corners in order, with double coordinates; as a Shape it is closed.
 */
public class PolygonSimple implements Shape {
    /**
     * Only the first length entries of xs and ys are corners; the rest is spare capacity.
     */
    private double[] xs;
    private double[] ys;
    private int length;

    public PolygonSimple(int capacity) {
        // At least one slot, so the doubling in add never turns an array of length 0 into another
        // of length 0.
        xs = new double[Math.max(1, capacity)];
        ys = new double[Math.max(1, capacity)];
    }

    public void add(double x, double y) {
        // A full pair of arrays doubles, so capacity 1 grows to 2, 4, 8 and so on.
        if (length == xs.length) {
            xs = Arrays.copyOf(xs, length * 2);
            ys = Arrays.copyOf(ys, length * 2);
        }
        xs[length] = x;
        ys[length] = y;
        length++;
    }

    public int getNumPoints() {
        return length;
    }

    public double getX(int i) {
        return xs[i];
    }

    public double getY(int i) {
        return ys[i];
    }

    /**
     * Twice the signed area summed by the shoelace formula, halved: positive for one winding,
     * negative for the other.
     */
    private double signedArea() {
        double area = 0;
        for (int i = 0; i < length; i++) {
            // Wraps the last corner to the first; with no corners the loop never runs, so the
            // modulo by zero is never reached.
            int k = (i + 1) % length;
            // For the unit square (0,0),(1,0),(1,1),(0,1) the terms are 0, 1, 1, 0, so the sum 2
            // halves to an area of 1.
            area += xs[i] * ys[k] - xs[k] * ys[i];
        }
        return area / 2;
    }

    public double getArea() {
        return Math.abs(signedArea());
    }

    /**
     * The centre of mass; the mean of the corners when the area is 0.
     */
    public Point2D getCentroid() {
        double a = signedArea();
        double cx = 0;
        double cy = 0;
        // Nearly zero area, as with fewer than three corners or all corners on one line, would
        // make the division by 6a blow up; with no corners this returns (0,0).
        if (Math.abs(a) < 1e-12) {
            for (int i = 0; i < length; i++) {
                cx += xs[i] / length;
                cy += ys[i] / length;
            }
            return new Point2D.Double(cx, cy);
        }
        for (int i = 0; i < length; i++) {
            int k = (i + 1) % length;
            double f = xs[i] * ys[k] - xs[k] * ys[i];
            cx += (xs[i] + xs[k]) * f;
            cy += (ys[i] + ys[k]) * f;
        }
        // Dividing by the signed area cancels the sign that f takes from the winding, so both
        // windings give the same point; the unit square sums cx = cy = 3, and 3 / 6 gives (0.5,
        // 0.5).
        return new Point2D.Double(cx / (6 * a), cy / (6 * a));
    }

    private Path2D path() {
        Path2D.Double path = new Path2D.Double();
        for (int i = 0; i < length; i++) {
            if (i == 0) {
                path.moveTo(xs[i], ys[i]);
            } else {
                path.lineTo(xs[i], ys[i]);
            }
        }
        if (length > 0) {
            path.closePath();
        }
        return path;
    }

    @Override
    public Rectangle getBounds() {
        return getBounds2D().getBounds();
    }

    @Override
    public Rectangle2D getBounds2D() {
        if (length == 0) {
            // An empty polygon has an empty rectangle at the origin as its bounds.
            return new Rectangle2D.Double();
        }
        // The maxima start at -Double.MAX_VALUE, because Double.MIN_VALUE is the smallest positive
        // double and would exceed any negative coordinate.
        double minX = Double.MAX_VALUE;
        double minY = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE;
        double maxY = -Double.MAX_VALUE;
        for (int i = 0; i < length; i++) {
            minX = Math.min(minX, xs[i]);
            minY = Math.min(minY, ys[i]);
            maxX = Math.max(maxX, xs[i]);
            maxY = Math.max(maxY, ys[i]);
        }
        return new Rectangle2D.Double(minX, minY, maxX - minX, maxY - minY);
    }

    @Override
    public boolean contains(double x, double y) {
        return path().contains(x, y);
    }

    @Override
    public boolean contains(Point2D p) {
        return contains(p.getX(), p.getY());
    }

    @Override
    public boolean intersects(double x, double y, double w, double h) {
        return path().intersects(x, y, w, h);
    }

    @Override
    public boolean intersects(Rectangle2D r) {
        return path().intersects(r);
    }

    @Override
    public boolean contains(double x, double y, double w, double h) {
        return path().contains(x, y, w, h);
    }

    @Override
    public boolean contains(Rectangle2D r) {
        return path().contains(r);
    }

    @Override
    public PathIterator getPathIterator(AffineTransform at) {
        return path().getPathIterator(at);
    }

    @Override
    public PathIterator getPathIterator(AffineTransform at, double flatness) {
        return path().getPathIterator(at, flatness);
    }
}
