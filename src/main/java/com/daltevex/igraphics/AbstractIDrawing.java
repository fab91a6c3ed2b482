package com.daltevex.igraphics;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A drawing that is active by default and keeps its listeners. A drawing that follows a source
 * listens to it only while it has listeners of its own, that is while a canvas shows it, so a
 * drawing whose layer is removed holds on to nothing.
 */
public abstract class AbstractIDrawing implements IDrawing {
    private final CopyOnWriteArrayList<IDrawingListener> listeners = new CopyOnWriteArrayList<IDrawingListener>();

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public synchronized void addIDrawingListener(IDrawingListener listener) {
        if (listeners.addIfAbsent(listener) && listeners.size() == 1) {
            firstListenerAdded();
        }
    }

    @Override
    public synchronized void removeIDrawingListener(IDrawingListener listener) {
        if (listeners.remove(listener) && listeners.isEmpty()) {
            lastListenerRemoved();
        }
    }

    /**
     * Called when the drawing gets its first listener: a drawing starts listening to its source here.
     */
    protected void firstListenerAdded() {
    }

    /**
     * Called when the drawing loses its last listener: a drawing stops listening to its source here.
     */
    protected void lastListenerRemoved() {
    }

    protected void notifyIDrawingChanged() {
        for (IDrawingListener listener : listeners) {
            listener.iDrawingChanged();
        }
    }
}
