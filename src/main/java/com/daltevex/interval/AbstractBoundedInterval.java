/*
 * Manages the listener list for a bounded interval whose minimum, maximum and extent come from the
 * subclass, and works out whether the extent spans the whole range. A listener is held either
 * strongly or inside a weak wrapper. Removing by the original listener also finds it inside a
 * wrapper, and a wrapper whose target was collected removes itself on the next notification. The
 * copy-on-write list makes notification walk a snapshot, so removal during the loop is tolerated.
 */
package com.daltevex.interval;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Simple implementation of a bounded interval. The minimum and maximum are not computed but given by the subclass.
 */
public abstract class AbstractBoundedInterval extends AbstractMutableInterval implements BoundedInterval {

    /**
     * List of listeners.
     */
    private final List<BoundedIntervalListener> listeners = new CopyOnWriteArrayList<BoundedIntervalListener>();

    protected AbstractBoundedInterval() {
    }

    public boolean isFullRange() {
        // Exact double comparison on the absolute span. For example, minimum 10, maximum 0 and
        // extent 10 give true, so an inverted range also counts, while an extent of 9.999 gives
        // false.
        return getExtent() == Math.abs(getMaximum() - getMinimum());
    }

    public void addBoundedIntervalListener(BoundedIntervalListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void addWeakBoundedIntervalListener(BoundedIntervalListener listener) {
        synchronized (listeners) {
            listeners.add(new WeakBoundedIntervalListener(listener));
        }
    }

    public void removeBoundedIntervalListener(BoundedIntervalListener listener) {
        synchronized (listeners) {
            // A wrapper passed in is matched against the list directly; the assert, when
            // assertions are enabled, checks that it was present.
            if (listener instanceof WeakBoundedIntervalListener) {
                boolean result = listeners.remove(listener);
                assert result : listener;
            } else {
                // search for the listener, looking inside weak listeners as well
                BoundedIntervalListener reference = null;
                // The loop does not stop at a match, so with duplicates the last matching entry is
                // the one chosen, and only one entry is removed per call.
                for (BoundedIntervalListener each : listeners) {
                    BoundedIntervalListener instance;
                    if (each instanceof WeakBoundedIntervalListener) {
                        instance = ((WeakBoundedIntervalListener) each).getListener();
                    } else {
                        instance = each;
                    }
                    if (listener.equals(instance)) {
                        reference = each;
                    }
                }

                if (reference != null) {
                    boolean result = listeners.remove(reference);
                    assert result : listener;
                }
            }
        }
    }

    public void removeBoundedIntervalListeners() {
        synchronized (listeners) {
            listeners.clear();
        }
    }

    protected void notifyBoundedIntervalChanged(BoundedIntervalEvent event) {
        // No lock is taken here; iteration runs over the copy-on-write snapshot, so a weak wrapper
        // unregistering itself mid-loop does not disturb the remaining calls.
        for (BoundedIntervalListener listener : listeners) {
            listener.boundedIntervalChanged(event);
        }
    }

    /**
     * A listener that notifies the interval only if its listener is referenced by another object. Otherwise, it removes itself from the
     * interval to have it correctly garbage collected as well.
     */
    final class WeakBoundedIntervalListener implements BoundedIntervalListener {

        private final WeakReference<BoundedIntervalListener> listenerRef;

        public WeakBoundedIntervalListener(BoundedIntervalListener listener) {
            this.listenerRef = new WeakReference<BoundedIntervalListener>(listener);
        }

        public final void boundedIntervalChanged(BoundedIntervalEvent event) {
            BoundedIntervalListener listener = getListener();
            if (listener != null) {
                listener.boundedIntervalChanged(event);
            } else {
                // The target was collected, so this wrapper unregisters itself from the enclosing
                // interval.
                removeBoundedIntervalListener(this);
            }
        }

        private BoundedIntervalListener getListener() {
            return listenerRef.get();
        }

        public final String toString() {
            BoundedIntervalListener listener = getListener();

            if (listener != null) {
                return "Weak[" + listener + "]";
            }
            return super.toString();
        }
    }
}
