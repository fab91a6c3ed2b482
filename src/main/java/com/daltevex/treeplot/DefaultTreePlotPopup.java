/*
 * Keeps track of where and for which owner a tree plot popup is shown, creating no window of its
 * own: showing stores a location and owner, hiding clears both, and repaint redraws the whole view
 * only while an owner is set.
 */
package com.daltevex.treeplot;

import com.daltevex.treemap.TreeMapPopup;

import java.awt.Point;

public class DefaultTreePlotPopup<Component> implements TreeMapPopup<Component> {

    private TreePlotView<Component, ?, ?, ?, ?, ?> view;

    private Point location;

    private Component popupOwner;

    public DefaultTreePlotPopup(TreePlotView<Component, ?, ?, ?, ?, ?> view) {
        this.view = view;
    }

    @Override
    public void showPopup(int x, int y, Component owner) {
        location = new Point(x ,y);
        popupOwner = owner;
    }

    @Override
    public void hidePopup() {
        location = null;
        popupOwner = null;
    }

    @Override
    public void repaint() {
        if (popupOwner != null) {
            view.repaint();
        }
    }

    @Override
    public Point getLocation() {
        return location;
    }
}
