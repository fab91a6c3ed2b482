package com.daltevex.treemap;

import com.daltevex.igraphics.CPColor;
import com.daltevex.treemap.crossplatform.TGraphics;

import java.awt.Rectangle;
import java.awt.Shape;

/**
 * How nodes are painted. A rendering paints in passes; each pass visits the nodes in the order it
 * gives for that pass.
 */
public interface Rendering<C, N, Row, Column, Color, Font> {

    int getPasses(TreeMapModel<N, Row, Column, Color, Font> model);

    Iterable<N> getOrder(TreeMapView<C, N, Row, Column, Color, Font> view, N root, int pass);

    Iterable<N> getParentOrder(TreeMapView<C, N, Row, Column, Color, Font> view, N root, int pass);

    /**
     * The screen shape as painted, e.g. raised by the height field.
     */
    Shape getRenderedShape(TreeMapView<C, N, Row, Column, Color, Font> view, TreeMapModel<N, Row, Column, Color, Font> model, N node, Shape shape);

    /**
     * Returns false when the node could not be painted completely yet.
     */
    boolean paintNode(TGraphics<Color, Font> g, TreeMapView<C, N, Row, Column, Color, Font> view, N node, int pass, Rectangle bounds, Shape shape);

    void paintBorder(TGraphics<Color, Font> g, TreeMapView<C, N, Row, Column, Color, Font> view, N node, int pass, Rectangle bounds, Shape shape);

    void paintParent(TGraphics<Color, Font> g, TreeMapView<C, N, Row, Column, Color, Font> view, N node, int pass, Rectangle bounds, Shape shape);

    void paintBackground(TGraphics<Color, Font> g, TreeMapView<C, N, Row, Column, Color, Font> view, N node, int pass, int passes, Rectangle bounds, Shape shape);

    void paintLabel(TGraphics<Color, Font> g, TreeMapView<C, N, Row, Column, Color, Font> view, N node, int pass, int passes, Rectangle bounds, Shape shape);

    void paintParentBorder(TGraphics<Color, Font> g, N node, Rectangle bounds, Shape shape, TreeMapModel<N, Row, Column, Color, Font> model);

    void paintParentHighlight(TGraphics<Color, Font> g, TreeMapView<C, N, Row, Column, Color, Font> view, N node, int pass, Rectangle bounds, Shape shape);

    CPColor<Color> getNestingBackground(N node, TreeMapModel<N, Row, Column, Color, Font> model);
}
