/*
 * Keeps the listeners registered with a tree map settings object and forwards each change event to
 * them. Adding, removing and clearing lock the list, while notification iterates without locking.
 * The copy-on-write list gives that loop a snapshot, so changes to the listener list during
 * notification do not disturb it.
 */
package com.daltevex.treemap;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Abstract super-class for TreeMapSettings implementations.
 *
 */
public abstract class AbstractTreeMapSettings<N, Column, Color, Font> implements TreeMapSettings<N, Column, Color, Font> {

    /**
     * A list of TreeMapSettingsListener.
     */
    private final List<TreeMapSettingsListener> listeners = new CopyOnWriteArrayList<>();


    /**
     * Returns an instance of AbstractTreeMapSettings.
     *
     */
    protected AbstractTreeMapSettings() {
    }


    @Override
    public void addTreeMapSettingsListener(TreeMapSettingsListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }


    @Override
    public void removeTreeMapSettingsListener(TreeMapSettingsListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }


    @Override
    public void removeTreeMapSettingsListeners() {
        synchronized (listeners) {
            listeners.clear();
        }
    }


    protected void notifySettingsChanged(TreeMapSettingsEvent event) {
        // Listeners are called in registration order on the caller's thread; an exception from one
        // stops the remaining listeners from being called.
        for (TreeMapSettingsListener listener : listeners) {
            listener.settingsChanged(event);
        }
    }
}
