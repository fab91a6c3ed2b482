/*
 * Keeps a list of table lens listeners and lets package code notify all of them of a change.
 */
package com.daltevex.high_d.tablelens;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractTableLensModel<Color, O, C> implements TableLensModel<Color, O, C> {

    private final List<TableLensListener> listeners = new ArrayList<>();

    @Override
    public void addTableLensListener(TableLensListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeTableLensListener(TableLensListener listener) {
        listeners.remove(listener);
    }

    /**
     * Notifies in registration order, and a listener added twice is called twice.
     */
    void firedTableLensChanged() {
        for (TableLensListener listener : listeners) {
            listener.tableLensChanged();
        }
    }


}
