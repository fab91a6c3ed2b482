package com.daltevex.treemap;

import com.daltevex.labeling.EnhancedLabel;

import java.awt.Dimension;

/**
 * Gives the label that shows one field of a node in a tooltip.
 */
public interface TreeMapTooltipRenderer<C, N, Row, Column, Color, Font> {

    EnhancedLabel<Color, Font> getTooltipRendererComponent(TreeMapView<C, N, Row, Column, Color, Font> view, TreeMapField<N, Column> field, N node, Dimension size);
}
