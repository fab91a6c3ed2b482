/*
 * Pairs a path vertex with its distance along the path from the first vertex.
 */
package com.daltevex.treemap.tagcloud;

public class PointPlusAccumulatedDistance {

    private final Point2d pointOnPath;
    private final double accumulatedDistance;

    public PointPlusAccumulatedDistance(Point2d pointOnPath, double accumulatedDistance) {
        // Copied, so callers may keep reusing the Point2d they pass in.
        this.pointOnPath = new Point2d(pointOnPath);
        this.accumulatedDistance = accumulatedDistance;
    }

    public double getAccumulatedDistance() {
        return accumulatedDistance;
    }

    public Point2d getPointOnPath() {
        return pointOnPath;
    }
}
