package com.daltevex.treemap;

import java.awt.Point;

/**
 * Where a tooltip is shown over its owner component.
 */
public interface TreeMapPopup<Component> {

    void showPopup(int x, int y, Component owner);

    void hidePopup();

    void repaint();

    /**
     * The location while shown, else null.
     */
    Point getLocation();
}
