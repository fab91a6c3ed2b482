/*
 * Records where, and for which component, a popup is shown. hidePopup clears both, so getLocation
 * returns null while the popup is hidden. repaint requests reach the view only while the popup is
 * shown.
 */
package com.daltevex.treemap;

import java.awt.Point;

/**
 * The default popup implementation.
 *
 */
public class DefaultTreeMapPopup<Component> implements TreeMapPopup<Component> {

    private TreeMapView<Component, ?, ?, ?, ?, ?> view;

    private Point location;

    private Component owner;

    public DefaultTreeMapPopup(TreeMapView<Component, ?, ?, ?, ?, ?> view) {
        this.view = view;
    }

    @Override
    public void showPopup(int x, int y, Component owner) {
        location = new Point(x, y);
        this.owner = owner;
    }

    @Override
    public void hidePopup() {
        location = null;
        owner = null;
    }

    @Override
    public void repaint() {
        if (owner != null) {
            view.repaint();
        }
    }

    @Override
    public Point getLocation() {
        return location;
    }
}
