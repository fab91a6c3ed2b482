/*
 * A 2D point over Tuple2d that adds Euclidean distance; from (0,0) to (3,4) the squared distance
 * is 25 and the distance is 5.
 */
package com.daltevex.treemap.tagcloud;

public class Point2d extends Tuple2d {

    public Point2d() {
    }

    public Point2d(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public Point2d(Point2d location) {
        super(location);
    }

    public double distanceSquared(Point2d p) {
        double dx = x - p.x;
        double dy = y - p.y;
        return dx * dx + dy * dy;
    }

    public double distance(Point2d p) {
        return Math.sqrt(distanceSquared(p));
    }
}
