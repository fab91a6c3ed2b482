package com.daltevex.treemap;

import com.daltevex.treemap.crossplatform.TGraphics;

import java.awt.Rectangle;
import java.awt.Shape;

import jsinterop.annotations.JsType;

/**
 * How the headers of parents and the labels of leaves are placed and painted.
 */
@JsType
public interface Labeling<N, Row, Column, Color, Font> {

    /**
     * The part of a parent's shape left to its children once its header is taken off.
     */
    Shape subtract(TreeMapModel<N, Row, Column, Color, Font> model, Shape shape, N node);

    /**
     * The room kept free above and left of the children of every parent.
     */
    double getTopSpace(TreeMapModel<N, Row, Column, Color, Font> model);

    double getLeftSpace(TreeMapModel<N, Row, Column, Color, Font> model);

    /**
     * The room a parent's header takes above the labels of the node.
     */
    double getTopHeaderSpacing(N parent, N node, TreeMapView view, TreeMapModel model);

    void paintLeaf(TGraphics<Color, Font> g, Shape shape, Rectangle drawingArea, N node, TreeMapView view);

    /**
     * Paints a parent's header; layer counts the calls for one parent from 0 to layers - 1.
     */
    void paintParent(TGraphics<Color, Font> g, Rectangle bounds, N node, TreeMapView view, int layer, int layers);
}
