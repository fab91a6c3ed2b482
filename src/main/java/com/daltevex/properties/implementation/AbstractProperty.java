/*
 * Stores and notifies the listeners of a single property; subclasses hold the value and call
 * notifyPropertyChanged when it changes. The listener list is created on the first registration,
 * so removal and notification both treat a null list as having no listeners. Weak registrations go
 * through a wrapper that holds its listener by WeakReference.
 */
package com.daltevex.properties.implementation;

import com.daltevex.properties.Property;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.PropertyListener;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractProperty<T> implements Property<T> {
    private List<PropertyListener<T>> listeners;

    @Override
    public void addPropertyListener(PropertyListener<T> listener) {
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<PropertyListener<T>>();
        }
        listeners.add(listener);
    }

    @Override
    public void addWeakPropertyListener(PropertyListener<T> listener) {
        addPropertyListener(new WeakPropertyListener<T>(listener));
    }

    /**
     * Matches by equals and removes one occurrence. A weak wrapper does not equal the listener it
     * wraps, so passing that listener leaves the wrapper registered until the wrapper removes
     * itself.
     */
    @Override
    public void removePropertyListener(PropertyListener<T> listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    protected void notifyPropertyChanged(PropertyEvent<T> event) {
        if (listeners != null) {
            for (PropertyListener<T> listener : listeners) {
                listener.propertyChanged(event);
            }
        }
    }

    final class WeakPropertyListener<E> implements PropertyListener<E> {
        private final WeakReference<PropertyListener<E>> listenerRef;
        private AbstractProperty owner;

        public WeakPropertyListener(PropertyListener<E> listener) {
            this.owner = AbstractProperty.this;
            listenerRef = new WeakReference<PropertyListener<E>>(listener);
        }

        /**
         * A collected referent means the event goes undelivered and the wrapper unregisters itself
         * from the property that created it.
         */
        @Override
        public final void propertyChanged(PropertyEvent<E> event) {
            final PropertyListener<E> listener = getListener();
            if (listener != null) {
                listener.propertyChanged(event);
            } else {
                owner.removePropertyListener(this);
            }
        }


        private PropertyListener<E> getListener() {
            return listenerRef.get();
        }

        public final String toString() {
            final PropertyListener<E> listener = getListener();
            if (listener != null) {
                return "Weak[" + listener + "]";
            }

            return super.toString();
        }
    }
}
