/*
 * Flattens a shape's outline into vertices tagged with their distance along the path from the
 * first point. It then maps a fraction of the total length to a point by interpolating between the
 * two vertices that bracket it. Only move-to and line-to segments are read, and a move-to after
 * the first point is measured like a line.
 */
package com.daltevex.treemap.tagcloud;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.List;

public class LinearizedPathIterator {

    private final List<PointPlusAccumulatedDistance> pointsPlusAccumulatedDistances = new ArrayList<PointPlusAccumulatedDistance>();
    private double outlineLength;
    private final Shape outline;

    public LinearizedPathIterator(Shape outline) {
        this.outline = outline;
        linearize();
    }

    private void linearize() {
        pointsPlusAccumulatedDistances.clear();
        outlineLength = 0;
        PathIterator pathIterator = outline.getPathIterator(AffineTransform.getScaleInstance(1.0, 1.0));
        double[] coords = new double[6];
        Point2d currentPoint = new Point2d();
        Point2d previousPoint = new Point2d();
        boolean firstPoint = true;
        while (!pathIterator.isDone()) {
            final int segment = pathIterator.currentSegment(coords);
            if (segment == PathIterator.SEG_MOVETO || segment == PathIterator.SEG_LINETO) {
                currentPoint.set(coords[0], coords[1]);
                // Repeated points are dropped, so no two stored vertices share a distance and the
                // interpolation never divides by zero.
                if (!firstPoint && !currentPoint.equals(previousPoint)) {
                    this.outlineLength += currentPoint.distance(previousPoint);
                    pointsPlusAccumulatedDistances.add(new PointPlusAccumulatedDistance(currentPoint, outlineLength));
                } else if (firstPoint) {
                    firstPoint = false;
                    pointsPlusAccumulatedDistances.add(new PointPlusAccumulatedDistance(currentPoint, 0));
                }
                // Copied by value; currentPoint is reused, and PointPlusAccumulatedDistance stores
                // its own copy.
                previousPoint.set(currentPoint);
            }
            pathIterator.next();
        }
    }

    /**
     * For four 10-unit edges (length 40), fraction 0.3 means distance 12, which falls between the
     * vertices at 10 and 20 with factor 0.2. A fraction of 1 or more matches no vertex and leaves
     * pointOnPath unchanged.
     */
    public void getPointOnPath(double pathPositionRelative, Point2d pointOnPath) {
        double pathPosition = pathPositionRelative * outlineLength;
        double previousDistance = 0;
        Point2d previousPoint = null;
        for (PointPlusAccumulatedDistance pointPlusDistance : pointsPlusAccumulatedDistances) {
            double accumulatedDistance = pointPlusDistance.getAccumulatedDistance();
            final Point2d pathPoint = pointPlusDistance.getPointOnPath();
            if (previousPoint != null && accumulatedDistance > pathPosition) {
                Interpolator.getInterpolated(previousPoint,
                        pathPoint,
                        (pathPosition - previousDistance) / (accumulatedDistance - previousDistance),
                        pointOnPath);
                return;
            }
            previousDistance = accumulatedDistance;
            previousPoint = pathPoint;
        }
    }

    public double getOutlineLength() {
        return outlineLength;
    }
}
