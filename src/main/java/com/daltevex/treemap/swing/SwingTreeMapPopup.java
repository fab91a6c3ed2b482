/*
 * A windowless popup that only records where the tool tip should be painted inside its owner, and
 * repaints that owner.
 */
package com.daltevex.treemap.swing;

import com.daltevex.treemap.TreeMapPopup;

import java.awt.Component;
import java.awt.Point;

public class SwingTreeMapPopup implements TreeMapPopup<Component> {

    private Point position;

    private Component owner;

    public void showPopup(int x, int y, Component owner) {
        Point o = owner.getLocationOnScreen();
        // A screen point (500, 300) with the owner at (100, 40) gives (400, 260).
        position = new Point(x - o.x, y - o.y);
        this.owner = owner;
    }

    public void hidePopup() {
        position = null;
        owner = null;
    }

    public void repaint() {
        if (owner != null) {
            owner.repaint();
        }
    }

    public Point getLocation() {
        return position;
    }

}
