/*
 * Fills the rectangle from the origin to the view's current size with the view's background
 * colour, and paints nothing when the view reports no size or no background.
 */
package com.daltevex.treemap;

import com.daltevex.treemap.crossplatform.TGraphics;

import java.awt.Dimension;
import java.util.concurrent.Future;

/**
 * Fills the whole view with its background.
 */
class BackgroundRenderer<N> implements TreeMapRenderer {

    @Override
    public void paint(TGraphics g, TreeMapView view, Future renderingTask) {
        Dimension size = view.getSize();
        if (size != null && view.getBackground() != null) {
            g.setFill(view.getBackground());
            g.fillRect(0, 0, size.width, size.height);
        }
    }
}
