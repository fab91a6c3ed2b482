/*
 * Holds a list of interval listeners and calls each of them, in the order they were added, with
 * the event a subclass passes to notifyIntervalChanged. A weakly added listener sits behind a
 * wrapper. The wrapper forwards events while its referent is alive. On the first event after the
 * referent has been collected, it removes itself from the list.
 */
package com.daltevex.interval;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the interval listeners and tells them of each change.
 */
public abstract class AbstractMutableInterval implements MutableInterval {

    /**
     * Copy-on-write, so a listener may add or remove listeners while notifyIntervalChanged
     * iterates, including a wrapper removing itself; the loop sees the list as it was when it
     * began.
     */
    private final List<IntervalListener> listeners = new CopyOnWriteArrayList<IntervalListener>();

    public void addIntervalListener(IntervalListener listener) {
        listeners.add(listener);
    }

    public void addWeakIntervalListener(IntervalListener listener) {
        listeners.add(new WeakIntervalListener(listener));
    }

    /**
     * Also removes a weak wrapper around the listener.
     */
    public void removeIntervalListener(IntervalListener listener) {
        for (IntervalListener each : listeners) {
            // Removes only the first match, so a listener added twice stays registered once.
            if (each == listener || (each instanceof WeakIntervalListener && listener.equals(((WeakIntervalListener) each).reference.get()))) {
                listeners.remove(each);
                return;
            }
        }
    }

    public void removeIntervalListeners() {
        listeners.clear();
    }

    protected void notifyIntervalChanged(IntervalEvent event) {
        for (IntervalListener listener : listeners) {
            listener.intervalChanged(event);
        }
    }

    private final class WeakIntervalListener implements IntervalListener {
        private final WeakReference<IntervalListener> reference;

        WeakIntervalListener(IntervalListener listener) {
            reference = new WeakReference<IntervalListener>(listener);
        }

        public void intervalChanged(IntervalEvent event) {
            IntervalListener listener = reference.get();
            if (listener != null) {
                listener.intervalChanged(event);
            } else {
                removeIntervalListener(this);
            }
        }
    }
}
