/*
 * Keeps the listeners of a georeferencing service in a copy-on-write list, so subclasses only call
 * notifyGeoReferencingServiceChanged when their answers change.
 */
package com.daltevex.cartoplot.georeferencing;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the listeners of a georeferencing service.
 */
public abstract class AbstractGeoReferencingService<Component, R> implements GeoReferencingService<Component, R> {
    private final List<GeoReferencingServiceListener> listeners = new CopyOnWriteArrayList<GeoReferencingServiceListener>();

    @Override
    public void addGeoReferencingServiceListener(GeoReferencingServiceListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeGeoReferencingServiceListener(GeoReferencingServiceListener listener) {
        listeners.remove(listener);
    }

    protected void notifyGeoReferencingServiceChanged() {
        // Iterates a snapshot of the list, so a listener may add or remove listeners while being
        // told; a listener added twice is told twice.
        for (GeoReferencingServiceListener listener : listeners) {
            listener.geoReferencingServiceChanged();
        }
    }
}
