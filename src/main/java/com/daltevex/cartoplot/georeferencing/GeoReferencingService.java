package com.daltevex.cartoplot.georeferencing;

import org.locationtech.jts.geom.Geometry;

/**
 * Places the rows of a data frame on the map: answers the geometry (longitude as x, latitude as
 * y) of each row.
 *
 * @param <Component> the toolkit's widget type, for the editor
 * @param <R> row key class
 */
public interface GeoReferencingService<Component, R> {

    /**
     * Whether the service can answer geometries at all.
     */
    boolean isValid();

    /**
     * A widget to set the service up, or null when it needs none.
     */
    Component getEditor();

    /**
     * Whether every geometry is a point, so the plot draws markers rather than shapes.
     */
    boolean isPointGeometry();

    /**
     * The geometry of the row, or null when it has none.
     */
    Geometry getGeometry(R row);

    void addGeoReferencingServiceListener(GeoReferencingServiceListener listener);

    void removeGeoReferencingServiceListener(GeoReferencingServiceListener listener);
}
