/*
 * Keeps a plain list of SOM listeners for SOMModel implementations, and lets subclasses notify
 * them all through firedSOMChanged.
 */
package com.daltevex.high_d.som;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsractSOMModel<Color, Row, Column> implements SOMModel<Color, Row, Column> {

    /**
     * Duplicates are allowed, so a listener added twice is called twice per change, and each
     * remove drops only one occurrence.
     */
    private final List<SOMListener> listeners = new ArrayList<SOMListener>();

    @Override
    public void addSOMListener(final SOMListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeSOMListener(final SOMListener listener) {
        listeners.remove(listener);
    }

    protected void firedSOMChanged() {
        for (final SOMListener l : listeners)
            l.somChanged();
    }

}
