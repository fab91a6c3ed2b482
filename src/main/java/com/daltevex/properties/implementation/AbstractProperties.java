/*
 * Keeps the listener list for a keyed collection of properties and sends each change, tagged with
 * its key, to every registered listener. Subclasses call notifyPropertyChanged. A weak
 * registration wraps the listener in a WeakReference, and the wrapper unregisters itself on the
 * first event after its listener has been collected. The list is a CopyOnWriteArrayList, so
 * notification walks a snapshot and a wrapper can remove itself mid-loop without disturbing the
 * iteration.
 */
package com.daltevex.properties.implementation;

import com.daltevex.properties.Properties;
import com.daltevex.properties.PropertiesListener;
import com.daltevex.properties.PropertyEvent;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractProperties<K> implements Properties<K> {
    private final List<PropertiesListener<K>> listeners;

    public AbstractProperties() {
        listeners = new CopyOnWriteArrayList<PropertiesListener<K>>();
    }

    public void addPropertiesListener(PropertiesListener<K> listener) {
        listeners.add(listener);
    }

    public void addWeakPropertiesListener(PropertiesListener<K> listener) {
        synchronized (this.listeners) {
            listeners.add(new WeakPropertiesListener<K>(listener));
        }
    }

    /**
     * A wrapper is removed as it is. A plain listener is matched by equals against plain entries
     * and against the referents of weak entries; the loop does not stop, so the last matching
     * entry is the one removed. At most one entry goes per call, and no match does nothing.
     */
    public void removePropertiesListener(PropertiesListener<K> listener) {
        synchronized (this.listeners) {
            if (listener instanceof WeakPropertiesListener) {
                boolean removed = listeners.remove(listener);
                assert removed : listener;
            } else {
                // Linear search
                PropertiesListener<K> toBeRemoved = null;
                for (PropertiesListener<K> entry : listeners) {
                    PropertiesListener<K> actual = entry instanceof WeakPropertiesListener ? ((WeakPropertiesListener<K>) entry).getListener() : entry;
                    if (listener.equals(actual)) {
                        toBeRemoved = entry;
                    }
                }

                if (toBeRemoved != null) {
                    boolean removed = listeners.remove(toBeRemoved);
                    assert removed : listener;
                }
            }
        }
    }

    protected void notifyPropertyChanged(K key, PropertyEvent event) {
        for (PropertiesListener<K> listener : listeners) {
            listener.propertyChanged(key, event);
        }
    }

    final class WeakPropertiesListener<E> implements PropertiesListener<K> {
        private final WeakReference<PropertiesListener<K>> listenerRef;
        private AbstractProperties owner;

        public WeakPropertiesListener(PropertiesListener<K> listener) {
            this.owner = AbstractProperties.this;
            listenerRef = new WeakReference<PropertiesListener<K>>(listener);
        }

        /**
         * Once the referent is gone, the event is dropped and this wrapper removes itself from its
         * owner.
         */
        public final void propertyChanged(K name, PropertyEvent event) {
            final PropertiesListener<K> listener = getListener();
            if (listener != null) {
                listener.propertyChanged(name, event);
            } else {
                owner.removePropertiesListener(this);
            }
        }


        private PropertiesListener<K> getListener() {
            return listenerRef.get();
        }

        public final String toString() {
            final PropertiesListener<K> listener = getListener();
            if (listener != null) {
                return "Weak[" + listener + "]";
            }

            return super.toString();
        }
    }

}
