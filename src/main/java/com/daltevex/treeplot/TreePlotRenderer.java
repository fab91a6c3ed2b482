/*
 * Contract for painting a whole tree plot view onto a graphics target, given a progress handle.
 */
package com.daltevex.treeplot;

import com.daltevex.treemap.crossplatform.TGraphics;

import java.util.concurrent.Future;

public interface TreePlotRenderer<N, Row, Column, Component, Color, Font> {

    void paint(TGraphics<Color, Font> g, TreePlotView<Component, N, Row, Column, Color, Font> view, Future progress);
}
