/*
 * Keeps a list of distributions listeners for model subclasses and notifies each in registration
 * order through the package-private firedDistributionsChanged.
 */
package com.daltevex.high_d.distributions;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractDistributionsModel<Color, Row, Column, Value, Bin> implements DistributionsModel<Color, Row, Column, Value, Bin> {
    /**
     * Duplicates are kept, so a listener added twice is notified twice, and one removal drops only
     * its first occurrence.
     */
    private final List<DistributionsListener> listeners = new ArrayList<DistributionsListener>();

    @Override
    public void addDistributionsListener(DistributionsListener l) {
        listeners.add(l);
    }

    @Override
    public void removeDistributionsListener(DistributionsListener l) {
        listeners.remove(l);
    }

    void firedDistributionsChanged() {
        for (DistributionsListener l : listeners) {
            l.distributionsChanged();
        }
    }
}
