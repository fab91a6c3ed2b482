/*
 * Keeps a map from each cross-platform listener to the Swing adapter made for it, so the listener
 * can later be taken off the native component. Every Swing mouse event is wrapped in a
 * SwingCanvasHandler.SwingMouseEvent before it reaches the listener, and subclasses supply the
 * native component through getNativeComponent.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.CPInteractiveComponent;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

/**
 * Base of the Swing components that pass the mouse input of their native component on as
 * cross-platform events. Each listener is added to the native component through an adapter, which
 * removing the listener takes off again.
 */
public abstract class AbstractSwingInteractiveComponent<Component extends JComponent> extends AbstractSwingComponent<Component> implements CPInteractiveComponent<Component> {

    /**
     * Keyed by the listener's equals and hashCode, with one adapter per listener.
     */
    private final Map<CPCanvas.MouseListener, MouseListener> mouseListeners = new HashMap<CPCanvas.MouseListener, MouseListener>();
    private final Map<CPCanvas.MouseMotionListener, MouseMotionListener> mouseMotionListeners = new HashMap<CPCanvas.MouseMotionListener, MouseMotionListener>();

    @Override
    public void addMouseListener(final CPCanvas.MouseListener l) {
        // Only these five methods forward, and the adapter is registered only as a MouseListener,
        // so wheel and motion events do not reach this listener.
        MouseListener adapter = new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                l.mouseClicked(new SwingCanvasHandler.SwingMouseEvent(e));
            }

            @Override
            public void mousePressed(MouseEvent e) {
                l.mousePressed(new SwingCanvasHandler.SwingMouseEvent(e));
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                l.mouseReleased(new SwingCanvasHandler.SwingMouseEvent(e));
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                l.mouseEntered(new SwingCanvasHandler.SwingMouseEvent(e));
            }

            @Override
            public void mouseExited(MouseEvent e) {
                l.mouseExited(new SwingCanvasHandler.SwingMouseEvent(e));
            }
        };
        // Removing first means adding the same listener twice replaces its adapter instead of
        // registering a second one, so each event reaches it once.
        removeMouseListener(l);
        mouseListeners.put(l, adapter);
        getNativeComponent().addMouseListener(adapter);
    }

    @Override
    public void addMouseMotionListener(final CPCanvas.MouseMotionListener l) {
        // Registered only as a motion listener, so only drags and moves reach the listener.
        MouseMotionListener adapter = new MouseAdapter() {
            @Override
            public void mouseDragged(MouseEvent e) {
                l.mouseDragged(new SwingCanvasHandler.SwingMouseEvent(e));
            }

            @Override
            public void mouseMoved(MouseEvent e) {
                l.mouseMoved(new SwingCanvasHandler.SwingMouseEvent(e));
            }
        };
        removeMouseMotionListener(l);
        mouseMotionListeners.put(l, adapter);
        getNativeComponent().addMouseMotionListener(adapter);
    }

    @Override
    public void removeMouseListener(CPCanvas.MouseListener l) {
        // A listener that was never added, or was already removed, has no adapter here, and the
        // call does nothing.
        MouseListener adapter = mouseListeners.remove(l);
        if (adapter != null) {
            getNativeComponent().removeMouseListener(adapter);
        }
    }

    @Override
    public void removeMouseMotionListener(CPCanvas.MouseMotionListener l) {
        MouseMotionListener adapter = mouseMotionListeners.remove(l);
        if (adapter != null) {
            getNativeComponent().removeMouseMotionListener(adapter);
        }
    }
}
