package com.daltevex.timer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the listeners of a timer; subclasses fire them through {@link #listeners}.
 */
public abstract class AbstractCPTimer implements CPTimer {
    /**
     * Copy-on-write, because timers fire on their own thread while listeners are added.
     */
    protected final List<CPTimerListener> listeners = new CopyOnWriteArrayList<CPTimerListener>();

    @Override
    public void addTimerListener(CPTimerListener listener) {
        listeners.add(listener);
    }
}
