package com.daltevex.treeplot;

import com.daltevex.treemap.TreeMapSettingsEvent;
import com.daltevex.treemap.TreeMapSettingsListener;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An abstract TreePlotSettings.
 * Manages settings listeners and property change listeners.
 *
 */
public abstract class AbstractTreePlotSettings<Color, Font>
        implements TreePlotSettings<Color, Font> {

    /**
     * Support for property change events.
     */
    PropertyChangeSupport changeSupport;

    /**
     * Iteration works on a snapshot, so notifySettingsChanged needs no lock and a listener may add
     * or remove listeners while being notified.
     */
    private final List<TreeMapSettingsListener> settingsListeners = new CopyOnWriteArrayList<TreeMapSettingsListener>();

    /**
     * Constructor.
     */
    protected AbstractTreePlotSettings() {
    }

    /**
     * Duplicates are kept: a listener added twice is notified twice, and one remove drops one
     * copy.
     */
    @Override
    public void addTreeMapSettingsListener(TreeMapSettingsListener l) {
        synchronized (settingsListeners) {
            settingsListeners.add(l);
        }
    }

    @Override
    public void removeTreeMapSettingsListener(TreeMapSettingsListener l) {
        synchronized (settingsListeners) {
            settingsListeners.remove(l);
        }
    }

    /**
     * Drops every settings listener at once.
     */
    @Override
    public void removeTreeMapSettingsListener() {
        synchronized (settingsListeners) {
            settingsListeners.clear();
        }
    }

    /**
     * Not synchronized, so a listener removed during a notification can still receive the event in
     * progress.
     */
    protected void notifySettingsChanged(TreeMapSettingsEvent e) {
        for (TreeMapSettingsListener listener : settingsListeners) {
            listener.settingsChanged(e);
        }
    }

    /**
     * Adds a property change listener.
     *
     * @param listener the listener
     */
    @Override
    public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
        // Null listeners are ignored. The support object is created on the first add; before that
        // the fire methods do nothing and the getters return empty arrays.
        if (listener == null) {
            return;
        }
        if (changeSupport == null) {
            changeSupport = new PropertyChangeSupport(this);
        }
        changeSupport.addPropertyChangeListener(listener);
    }

    /**
     * Removes a property change listener.
     *
     * @param listener the listener to remove
     */
    @Override
    public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
        // Removing a null listener, or removing before any add, does nothing.
        if (listener == null || changeSupport == null) {
            return;
        }
        changeSupport.removePropertyChangeListener(listener);
    }


    /**
     * Returns an array of all the property change listeners registered.
     *
     * @return all of this bean's <code>PropertyChangeListeners</code>
     *         or an empty array if no property change listeners are currently registered.
     * @see #addPropertyChangeListener
     * @see #removePropertyChangeListener
     */
    public synchronized PropertyChangeListener[] getPropertyChangeListeners() {
        if (changeSupport == null) {
            return new PropertyChangeListener[0];
        }
        return changeSupport.getPropertyChangeListeners();
    }

    /**
     * Adds a PropertyChangeListener for a specific property. The
     * listener will be invoked only when a call on firePropertyChange
     * names that specific property.
     *
     * @param propertyName The name of the property to listen on.
     * @param listener     The listener to add
     * @see #removePropertyChangeListener
     */
    @Override
    public synchronized void addPropertyChangeListener(String propertyName,
                                                       PropertyChangeListener listener) {
        if (listener == null) {
            return;
        }
        if (changeSupport == null) {
            changeSupport = new PropertyChangeSupport(this);
        }
        changeSupport.addPropertyChangeListener(propertyName, listener);
    }

    /**
     * Removes a PropertyChangeListener for a specific property.
     *
     * @param propertyName The name of the property that was listened on.
     * @param listener     The listener to remove.
     * @see #addPropertyChangeListener
     */
    @Override
    public synchronized void removePropertyChangeListener(String propertyName,
                                                          PropertyChangeListener listener) {
        if (listener == null || changeSupport == null) {
            return;
        }
        changeSupport.removePropertyChangeListener(propertyName, listener);
    }

    /**
     * Returns an array of all the listeners which have been associated
     * with the property with the specified <code>propertyName</code>.
     *
     * @param propertyName The name of the property being listened to
     * @return all of the <code>PropertyChangeListeners</code> associated with
     *         the named property;
     *         an empty array if no listeners have been added
     */
    public synchronized PropertyChangeListener[] getPropertyChangeListeners(
            String propertyName) {
        if (changeSupport == null) {
            return new PropertyChangeListener[0];
        }
        return changeSupport.getPropertyChangeListeners(propertyName);
    }

    /**
     * Reports a bound property update.  The method determines if the new
     * value is different from the old and if so fires a PropertyChangeEvent.
     * and then the firePropertyChange implementation creates a
     * PropertyChangedEvent and notifies all PropertyChangeListeners of the
     * property change.
     *
     * @param propertyName The programmatic name of the property that was changed.
     * @param oldValue     The old value of the property.
     * @param newValue     The new value of the property.
     */
    protected synchronized void firePropertyChange(String propertyName,
                                                   Object oldValue, Object newValue) {
        // PropertyChangeSupport fires nothing when the old and new values are equal and non-null.
        // Listeners run while this object's lock is held.
        if (changeSupport == null) {
            return;
        }
        changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     * Reports a bound property update.  The method determines if the new
     * Boolean value is different from the old and if so fires a
     * PropertyChangeEvent. See <code>firePropertyChange(String, Object, Object)
     * firePropertyChange</code> method and related PropertyChangedEvent constructor for
     * further details.
     *
     * @param propertyName The programmatic name of the property that was changed.
     * @param oldValue     The old value of the property.
     * @param newValue     The new value of the property.
     * @see #firePropertyChange(String, Object, Object)
     */
    protected synchronized void firePropertyChange(String propertyName,
                                                   boolean oldValue, boolean newValue) {
        // Equal boolean values fire nothing.
        if (changeSupport == null) {
            return;
        }
        changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     * Reports a bound property update.  The method determines if the new
     * integer value is different from the old and if so fires a
     * PropertyChangeEvent.
     *
     * @param propertyName The programmatic name of the property that was changed.
     * @param oldValue     The old value of the property.
     * @param newValue     The new value of the property.
     * @see #firePropertyChange(String, Object, Object)
     */
    protected synchronized void firePropertyChange(String propertyName,
                                                   int oldValue, int newValue) {
        // Equal int values fire nothing.
        if (changeSupport == null) {
            return;
        }
        changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }
}
