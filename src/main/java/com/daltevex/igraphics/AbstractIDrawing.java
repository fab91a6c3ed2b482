package com.daltevex.igraphics;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A drawing that is active by default and keeps its listeners.
 */
public abstract class AbstractIDrawing implements IDrawing {
    private final CopyOnWriteArrayList<IDrawingListener> listeners = new CopyOnWriteArrayList<IDrawingListener>();

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public void addIDrawingListener(IDrawingListener listener) {
        listeners.addIfAbsent(listener);
    }

    @Override
    public void removeIDrawingListener(IDrawingListener listener) {
        listeners.remove(listener);
    }

    protected void notifyIDrawingChanged() {
        for (IDrawingListener listener : listeners) {
            listener.iDrawingChanged();
        }
    }
}
