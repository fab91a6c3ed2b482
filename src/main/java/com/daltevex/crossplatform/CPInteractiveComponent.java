package com.daltevex.crossplatform;

/**
 * A component that reports mouse input in toolkit-neutral events.
 */
public interface CPInteractiveComponent<Component> extends CPComponent<Component> {
    void addMouseListener(CPCanvas.MouseListener l);

    void addMouseMotionListener(CPCanvas.MouseMotionListener l);

    void removeMouseListener(CPCanvas.MouseListener l);

    void removeMouseMotionListener(CPCanvas.MouseMotionListener l);
}
