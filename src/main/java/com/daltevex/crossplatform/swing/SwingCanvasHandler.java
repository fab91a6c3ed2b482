/*
 * Each AWT event is wrapped in a small adapter that reads the original event when its getters are
 * called. A popupTrigger flag is shared by every adapter that addMouseListener creates. Press
 * resets the flag, release may raise it, and click reads it to choose between the mouse listener
 * and the context menu listeners. The context menu listeners are reached only from inside those
 * adapters, so they get nothing until at least one mouse listener has been added. Adding a key
 * listener also makes the component ask for focus each time the pointer enters it.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.helper.OSHelper;
import com.daltevex.utils.SwingUtils;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Adapts Swing mouse, wheel and key events of a component to the cross-platform canvas listeners.
 * A single click that follows a popup trigger is dispatched to the context menu listeners instead.
 */
public class SwingCanvasHandler {
    /**
     * The component that every adapter is attached to; mouseEntered also requests focus on it.
     */
    private JComponent canvas;

    /**
     * True when the latest press or release was the platform's popup trigger. Every adapter made
     * by addMouseListener writes it and reads it.
     */
    private boolean popupTrigger = false;
    /**
     * Set once by addKeyListener and never cleared. It is read on each mouse entry, so
     * addKeyListener and addMouseListener may be called in either order.
     */
    private boolean keyListenerRegistered = false;
    /**
     * Null until the first addContextMenuListener call; mouseClicked treats null as having no
     * context menu listeners.
     */
    private List<CPCanvas.ContextMenuListener> contextMenuListeners;

    public SwingCanvasHandler(JComponent canvas) {
        super();
        this.canvas = canvas;
    }

    public void addMouseListener(final CPCanvas.MouseListener l) {
        canvas.addMouseListener(new MouseListener() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Example: after a right press that the platform reports as the trigger, a click
                // with count 1 goes only to the context menu listeners and l never sees it. A
                // click with count 2 after the same trigger goes to l.
                if (popupTrigger && e.getClickCount() == 1) {
                    if (contextMenuListeners != null) {
                        for (CPCanvas.ContextMenuListener contextMenuListener : contextMenuListeners) {
                            // A separate event is built for each listener, and it reads the
                            // coordinates of the click.
                            CPCanvas.ContextMenuEvent event = new CPCanvas.ContextMenuEvent() {
                                @Override
                                public int getX() {
                                    return e.getX();
                                }

                                @Override
                                public int getY() {
                                    return e.getY();
                                }
                            };
                            contextMenuListener.contextMenu(event);
                        }
                    }
                } else {
                    l.mouseClicked(new SwingMouseEvent(e));
                }
            }

            @Override
            public void mousePressed(MouseEvent e) {
                // Each press overwrites the flag, so a trigger from an earlier gesture cannot
                // carry over into this one.
                popupTrigger = e.isPopupTrigger();
                l.mousePressed(new SwingMouseEvent(e));
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                // Platforms report the popup trigger on press or on release. Keeping a true set by
                // the press stops the release from clearing it before the click is handled.
                if (!popupTrigger) {
                    popupTrigger = e.isPopupTrigger();
                }
                l.mouseReleased(new SwingMouseEvent(e));
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                // Swing sends key events only to the focus owner, so taking focus on entry lets
                // the key listeners receive typing while the pointer is over the component.
                if (keyListenerRegistered) {
                    canvas.requestFocusInWindow();
                }
                l.mouseEntered(new SwingMouseEvent(e));
            }

            @Override
            public void mouseExited(MouseEvent e) {
                l.mouseExited(new SwingMouseEvent(e));
            }
        });
    }

    public void addMouseMotionListener(final CPCanvas.MouseMotionListener l) {
        canvas.addMouseMotionListener(new MouseMotionListener() {
            @Override
            public void mouseDragged(MouseEvent e) {
                l.mouseDragged(new SwingMouseEvent(e));
            }

            @Override
            public void mouseMoved(MouseEvent e) {
                l.mouseMoved(new SwingMouseEvent(e));
            }
        });
    }

    public void addMouseWheelListener(final CPCanvas.MouseWheelListener l) {
        canvas.addMouseWheelListener(new MouseWheelListener() {
            @Override
            public void mouseWheelMoved(MouseWheelEvent e) {
                l.mouseWheelMoved(new SwingMouseWheelEvent(e));
            }
        });
    }

    public void addKeyListener(final CPCanvas.KeyListener l) {
        // Set before the listener is attached; it is read at each mouse entry, not here.
        keyListenerRegistered = true;
        canvas.addKeyListener(new KeyListener() {
            @Override
            public void keyTyped(KeyEvent e) {
                l.keyTyped(new SwingKeyEvent(e));
            }

            @Override
            public void keyPressed(KeyEvent e) {
                l.keyPressed(new SwingKeyEvent(e));
            }

            @Override
            public void keyReleased(KeyEvent e) {
                l.keyReleased(new SwingKeyEvent(e));
            }
        });
    }

    public void addContextMenuListener(CPCanvas.ContextMenuListener l) {
        if (contextMenuListeners == null) {
            contextMenuListeners = new ArrayList<CPCanvas.ContextMenuListener>();
        }
        contextMenuListeners.add(l);
    }

    /**
     * Getters read the wrapped AWT event when they are called; nothing is copied when the wrapper
     * is made.
     */
    public static class SwingMouseEvent implements CPCanvas.MouseEvent {
        private final java.awt.event.MouseEvent event;

        public SwingMouseEvent(java.awt.event.MouseEvent event) {
            this.event = event;
        }

        @Override
        public int getX() {
            return event.getX();
        }

        @Override
        public int getY() {
            return event.getY();
        }

        @Override
        public boolean isMenuShortcutKeyDown() {
            return SwingUtils.isMenuShortcutKeyDown(event);
        }

        @Override
        public boolean isAltKeyDown() {
            return event.isAltDown();
        }

        @Override
        public boolean isShiftKeyDown() {
            return event.isShiftDown();
        }

        @Override
        public boolean isMultipleSelectionKey() {
            // On macOS the Meta (Command) key adds to a selection; on other systems the Control
            // key does.
            if (OSHelper.isMacOSX()) {
                return event.isMetaDown();
            } else {
                return event.isControlDown();
            }
        }

        @Override
        public boolean isPopupTrigger() {
            return event.isPopupTrigger();
        }

        @Override
        public boolean isLeftMouseButton() {
            return SwingUtilities.isLeftMouseButton(event);
        }

        @Override
        public boolean isMiddleMouseButton() {
            return SwingUtilities.isMiddleMouseButton(event);
        }

        @Override
        public void stopPropagation() {
            // Maps stopPropagation to AWT consume, which marks the event as consumed.
            event.consume();
        }

        @Override
        public int getClickCount() {
            return event.getClickCount();
        }
    }

    /**
     * Wheel rotation is passed through unchanged; its sign gives the scroll direction, for example
     * -1 for one notch up.
     */
    public static class SwingMouseWheelEvent implements CPCanvas.MouseWheelEvent {
        private final java.awt.event.MouseWheelEvent event;

        public SwingMouseWheelEvent(java.awt.event.MouseWheelEvent event) {
            this.event = event;
        }

        @Override
        public int getX() {
            return event.getX();
        }

        @Override
        public int getY() {
            return event.getY();
        }

        @Override
        public int getWheelRotation() {
            return event.getWheelRotation();
        }
    }

    /**
     * Only the AWT key code is exposed. The typed character and the modifiers are not carried
     * over.
     */
    public static class SwingKeyEvent implements CPCanvas.KeyEvent {
        private final java.awt.event.KeyEvent event;

        public SwingKeyEvent(java.awt.event.KeyEvent event) {
            this.event = event;
        }

        @Override
        public int getKeyCode() {
            return event.getKeyCode();
        }
    }

}
