/*
 * Derives a nested shape for a node from its outer shape, its parent and the model.
 */
package com.daltevex.treemap;

import java.awt.Shape;

public interface Nesting<N, Row, Column, Color, Font> {

    Shape getNested(TreeMapModel<N, Row, Column, Color, Font> model, N node, N parent, Shape shape);
}
