package com.daltevex.crossplatform;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the canvas listeners and the timing switch of a toolkit canvas.
 */
public abstract class AbstractCanvas<Component> implements CPCanvas<Component> {
    private final List<CanvasListener> canvasListeners = new CopyOnWriteArrayList<CanvasListener>();
    private boolean showTiming;

    @Override
    public void addCanvasListener(CanvasListener listener) {
        canvasListeners.add(listener);
    }

    /**
     * Tells the canvas listeners the canvas now has this size.
     */
    protected void notifySizeChanged(int width, int height) {
        for (CanvasListener listener : canvasListeners) {
            listener.sizeChange(width, height);
        }
    }

    /**
     * True when the canvas shows how long preparing and painting its layers took.
     */
    public boolean isShowTiming() {
        return showTiming;
    }

    public void setShowTiming(boolean showTiming) {
        this.showTiming = showTiming;
        repaint();
    }
}
