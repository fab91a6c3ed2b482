/*
 * Keeps the listeners registered with a parallel coordinates model and notifies each of them, in
 * registration order, when fireParallelCoordinatesChanged runs.
 */
package com.daltevex.high_d.parallelcoordinates;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractParallelCoordinatesModel<Color, O, C> implements ParallelCoordinatesModel<Color, O, C> {

    private final List<ParallelCoordinatesListener> listeners = new ArrayList<>();

    @Override
    public void addParallelCoordinatesListener(ParallelCoordinatesListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeParallelCoordinateListener(ParallelCoordinatesListener listener) {
        listeners.remove(listener);
    }

    /**
     * Package-private, so only classes in this package can trigger notifications; a listener added
     * twice is called twice.
     */
    void fireParallelCoordinatesChanged() {
        for (ParallelCoordinatesListener listener : listeners) {
            listener.pararallelCoordinatesChanged();
        }
    }
}
