package com.daltevex.cartoplot.georeferencing;

/**
 * Told when a georeferencing service answers differently, e.g. from another column.
 */
public interface GeoReferencingServiceListener {
    void geoReferencingServiceChanged();
}
