/*
 * Base for filters that keeps an enabled flag and a list of listeners, held strongly or weakly,
 * and delivers filter events to them through notifyFilteredChanged. A weakly held listener is
 * wrapped in a WeakListener, which forwards events while the listener is alive and removes itself
 * from this filter's list the first time an event arrives after it has been collected.
 * Registration and removal lock the list, while notification iterates it without a lock, so a
 * listener may unregister itself during delivery.
 */
package com.daltevex.filter;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractFilter<E> implements Filter<E> {

    /**
     * Starts enabled, and subclasses check it through isEnabled before applying any change.
     */
    private boolean enabled = true;
    /**
     * Copy-on-write, so notifyFilteredChanged iterates a snapshot and a WeakListener removing
     * itself mid-loop does not disturb that loop.
     */
    private final List<FilterListener<E>> listeners = new CopyOnWriteArrayList<>();

    public AbstractFilter() {
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    protected void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
        }
    }

    @Override
    public void addFilterListener(FilterListener<E> l) {
        synchronized (listeners) {
            listeners.add(l);
        }
    }

    @Override
    public void addWeakFilterListener(FilterListener<E> l) {
        synchronized (listeners) {
            // The list holds only the wrapper, so the caller must keep its own strong reference or
            // the listener is dropped at the next event.
            listeners.add(new WeakListener<>(l));
        }
    }

    /**
     * Forwards events to a weakly referenced listener and unregisters itself once that listener is gone.
     */
    final class WeakListener<E> implements FilterListener<E> {
        private final WeakReference<FilterListener<E>> listenerRef;
        private AbstractFilter filter = AbstractFilter.this;

        public WeakListener(FilterListener<E> listener) {
            super();
            this.listenerRef = new WeakReference<>(listener);
        }

        public final void filterChanged(FilterEvent e) {
            FilterListener l = get();
            if (l != null) {
                l.filterChanged(e);
            } else {
                // Cleanup is lazy: a collected listener's wrapper stays in the list until an event
                // reaches it.
                filter.removeFilterListener(this);
            }
        }

        public final FilterListener<E> get() {
            return listenerRef.get();
        }
    }

    @Override
    public void removeFilterListener(FilterListener<E> l) {
        synchronized (listeners) {
            // WeakListener does not override equals, so a wrapper is removed only when this exact
            // wrapper instance is passed.
            if (l instanceof WeakListener) {
                boolean removed = listeners.remove(l);
                assert removed : l;
            } else {
                // A plain listener matches either directly or through a wrapper's referent, and
                // the last match wins, so only one entry is removed: with [L, Weak(L)], remove(L)
                // removes Weak(L) and leaves L.
                FilterListener match = null;
                for (final FilterListener entry : listeners) {
                    FilterListener target = entry;
                    if (entry instanceof WeakListener) {
                        target = ((WeakListener) entry).get();
                    }
                    if (l.equals(target)) {
                        match = entry;
                    }
                }
                if (match != null) {
                    boolean removed = listeners.remove(match);
                    assert removed : l;
                }
            }
        }
    }

    @Override
    public void removeFilterListeners() {
        synchronized (listeners) {
            listeners.clear();
        }
    }

    /**
     * Delivery runs on the caller's thread in registration order; an exception from one listener
     * stops the ones after it.
     */
    protected void notifyFilteredChanged(FilterEvent<E> e) {
        for (final FilterListener<E> l : listeners) {
            l.filterChanged(e);
        }
    }

}
