package com.daltevex.treemap;

import com.daltevex.treemap.crossplatform.TGraphics;

import java.util.concurrent.Future;

/**
 * One layer of a treemap view's painting.
 */
public interface TreeMapRenderer<C, N, Row, Column, Color, Font> {

    /**
     * Paints the layer; stops early once the rendering task, if any, is cancelled.
     */
    void paint(TGraphics<Color, Font> g, TreeMapView<C, N, Row, Column, Color, Font> view, Future renderingTask);
}
