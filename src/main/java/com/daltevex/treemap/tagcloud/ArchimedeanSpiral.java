/*
 * Points on an Archimedean spiral around the origin; the radius grows in proportion to the angle,
 * so successive turns sit a fixed distance apart.
 */
package com.daltevex.treemap.tagcloud;

public class ArchimedeanSpiral {
    private final double radiusPerRadian;

    public ArchimedeanSpiral(double distanceBetweenSuccessiveTurnings) {
        radiusPerRadian = distanceBetweenSuccessiveTurnings / (2 * Math.PI);
    }

    public void get(double phi, Point2d position) {
        double radius = radiusPerRadian * phi;
        position.x = radius * Math.cos(phi);
        position.y = radius * Math.sin(phi);
    }

    public double getRadius(final double phi) {
        return radiusPerRadian * phi;
    }
}
