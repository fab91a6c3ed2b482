package com.daltevex.crossplatform.javafx;

import com.daltevex.crossplatform.CPCanvas;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.event.EventHandler;
import javafx.event.EventType;
import javafx.scene.Node;
import javafx.scene.input.ContextMenuEvent;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.ScrollEvent;

/**
 * Adapts the JavaFX mouse, scroll, key and context menu events of a node to the cross-platform
 * canvas listeners. Coordinates are in the node's own space.
 */
public class JavaFXCanvasHandler {
    private final Node node;
    private boolean keyListenerRegistered;
    /**
     * The JavaFX handlers installed for each listener, so that it can be removed again.
     */
    private final Map<Object, List<Runnable>> removals = new HashMap<>();

    public JavaFXCanvasHandler(Node node) {
        this.node = node;
    }

    public void addMouseListener(CPCanvas.MouseListener l) {
        on(l, MouseEvent.MOUSE_CLICKED, e -> l.mouseClicked(new JavaFXMouseEvent(e)));
        on(l, MouseEvent.MOUSE_PRESSED, e -> l.mousePressed(new JavaFXMouseEvent(e)));
        on(l, MouseEvent.MOUSE_RELEASED, e -> l.mouseReleased(new JavaFXMouseEvent(e)));
        on(l, MouseEvent.MOUSE_ENTERED, e -> {
            // Once a key listener exists, hovering gives the node the focus, so keys reach it
            // without a click first.
            if (keyListenerRegistered) {
                node.requestFocus();
            }
            l.mouseEntered(new JavaFXMouseEvent(e));
        });
        on(l, MouseEvent.MOUSE_EXITED, e -> l.mouseExited(new JavaFXMouseEvent(e)));
    }

    public void removeMouseListener(CPCanvas.MouseListener l) {
        remove(l);
    }

    public void addMouseMotionListener(CPCanvas.MouseMotionListener l) {
        on(motionKey(l), MouseEvent.MOUSE_DRAGGED, e -> l.mouseDragged(new JavaFXMouseEvent(e)));
        on(motionKey(l), MouseEvent.MOUSE_MOVED, e -> l.mouseMoved(new JavaFXMouseEvent(e)));
    }

    public void removeMouseMotionListener(CPCanvas.MouseMotionListener l) {
        remove(motionKey(l));
    }

    private static Object motionKey(Object listener) {
        return new AbstractMap.SimpleImmutableEntry<>(listener, CPCanvas.MouseMotionListener.class);
    }

    /**
     * A turn away from the user (a positive JavaFX delta) is a negative rotation, as in AWT.
     */
    public void addMouseWheelListener(CPCanvas.MouseWheelListener l) {
        on(l, ScrollEvent.SCROLL, e -> l.mouseWheelMoved(new CPCanvas.MouseWheelEvent() {
            @Override
            public int getX() {
                return (int) e.getX();
            }

            @Override
            public int getY() {
                return (int) e.getY();
            }

            @Override
            public int getWheelRotation() {
                return (int) -Math.signum(e.getDeltaY());
            }
        }));
    }

    /**
     * The key codes of JavaFX are those of {@link java.awt.event.KeyEvent}; typed keys have none.
     */
    public void addKeyListener(CPCanvas.KeyListener l) {
        keyListenerRegistered = true;
        node.setFocusTraversable(true);
        on(l, KeyEvent.KEY_TYPED, e -> l.keyTyped(() -> e.getCode().getCode()));
        on(l, KeyEvent.KEY_PRESSED, e -> l.keyPressed(() -> e.getCode().getCode()));
        on(l, KeyEvent.KEY_RELEASED, e -> l.keyReleased(() -> e.getCode().getCode()));
    }

    public void addContextMenuListener(CPCanvas.ContextMenuListener l) {
        on(l, ContextMenuEvent.CONTEXT_MENU_REQUESTED, e -> l.contextMenu(new CPCanvas.ContextMenuEvent() {
            @Override
            public int getX() {
                return (int) e.getX();
            }

            @Override
            public int getY() {
                return (int) e.getY();
            }
        }));
    }

    private <E extends javafx.event.Event> void on(Object listener, EventType<E> type, EventHandler<E> handler) {
        node.addEventHandler(type, handler);
        removals.computeIfAbsent(listener, k -> new ArrayList<>()).add(() -> node.removeEventHandler(type, handler));
    }

    private void remove(Object listener) {
        List<Runnable> handlers = removals.remove(listener);
        if (handlers != null) {
            handlers.forEach(Runnable::run);
        }
    }

    public static class JavaFXMouseEvent implements CPCanvas.MouseEvent {
        private final MouseEvent event;

        public JavaFXMouseEvent(MouseEvent event) {
            this.event = event;
        }

        @Override
        public int getX() {
            return (int) event.getX();
        }

        @Override
        public int getY() {
            return (int) event.getY();
        }

        @Override
        public int getClickCount() {
            return event.getClickCount();
        }

        @Override
        public boolean isMenuShortcutKeyDown() {
            return event.isShortcutDown();
        }

        @Override
        public boolean isAltKeyDown() {
            return event.isAltDown();
        }

        @Override
        public boolean isShiftKeyDown() {
            return event.isShiftDown();
        }

        /**
         * The shortcut key: Command on macOS, Control elsewhere.
         */
        @Override
        public boolean isMultipleSelectionKey() {
            return event.isShortcutDown();
        }

        @Override
        public boolean isPopupTrigger() {
            return event.isPopupTrigger();
        }

        @Override
        public boolean isLeftMouseButton() {
            return event.getButton() == MouseButton.PRIMARY;
        }

        @Override
        public boolean isMiddleMouseButton() {
            return event.getButton() == MouseButton.MIDDLE;
        }

        /**
         * Consuming the event keeps it from bubbling up to the parents of the node.
         */
        @Override
        public void stopPropagation() {
            event.consume();
        }
    }
}
