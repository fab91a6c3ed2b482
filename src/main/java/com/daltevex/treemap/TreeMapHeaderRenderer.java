package com.daltevex.treemap;

import com.daltevex.labeling.EnhancedLabel;

import java.awt.Dimension;

/**
 * Gives the label that shows a parent's header.
 */
public interface TreeMapHeaderRenderer<N, Row, Column, Color, Font> {

    EnhancedLabel<Color, Font> getTreeMapHeaderRendererComponent(TreeMapModel<N, Row, Column, Color, Font> model, N node, Dimension availableBounds);
}
