/*
 * One painting step applied to a single node, given its screen bounds and shape and whether
 * gradient paint may be used.
 */
package com.daltevex.treeplot;

import com.daltevex.treemap.crossplatform.TGraphics;

import java.awt.Rectangle;
import java.awt.Shape;

public interface NodeRenderer<N, Row, Column, Component, Color, Font> {

    void paintNode(TGraphics<Color, Font> g2, TreePlotView<Component, N, Row, Column, Color, Font> view, N node, Rectangle bounds, Shape shape, boolean useGradientPaint);

}
