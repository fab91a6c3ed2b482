package com.daltevex.helper;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * Placing components over others.
 */
public final class SwingHelper {
    private SwingHelper() {
    }

    /**
     * Gives the child its preferred size and puts it at the bottom of the container, centred.
     */
    public static void centerBottom(Component container, Component child) {
        Dimension size = child.getPreferredSize();
        child.setBounds((container.getWidth() - size.width) / 2, container.getHeight() - size.height, size.width, size.height);
    }

    /**
     * The layered pane of the window that holds the component, for bubbles drawn above it, or
     * null while the component is in no window.
     */
    public static JLayeredPane getTopLayeredPane(Component component) {
        JRootPane rootPane = SwingUtilities.getRootPane(component);
        return rootPane != null ? rootPane.getLayeredPane() : null;
    }

    /**
     * Turns a location on the screen into one in the parent's coordinates.
     */
    public static Point convertScreenLocationToParent(Component parent, int x, int y) {
        Point p = new Point(x, y);
        SwingUtilities.convertPointFromScreen(p, parent);
        return p;
    }
}
