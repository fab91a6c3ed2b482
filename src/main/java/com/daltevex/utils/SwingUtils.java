package com.daltevex.utils;

import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.GraphicsEnvironment;

/**
 * Small Swing facts.
 */
public final class SwingUtils {
    private SwingUtils() {
    }

    /**
     * True when the platform's menu shortcut key (Command on macOS, Control elsewhere) is held
     * down.
     */
    public static boolean isMenuShortcutKeyDown(InputEvent event) {
        int mask = GraphicsEnvironment.isHeadless() ? InputEvent.CTRL_DOWN_MASK : Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();
        return (event.getModifiersEx() & mask) != 0;
    }
}
