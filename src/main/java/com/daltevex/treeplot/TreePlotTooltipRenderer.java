/*
 * Supplies the label for one field of one cell; ToolTipTreePlotRenderer requests it per field at
 * the tooltip width and skips null results.
 */
package com.daltevex.treeplot;

import com.daltevex.labeling.EnhancedLabel;
import com.daltevex.treemap.TreeMapField;

import java.awt.Dimension;

/**
 * A renderer for tooltips over tree map cells.
 */
public interface TreePlotTooltipRenderer<Component, N, Row, Column, Color, Font> {

   EnhancedLabel<Color, Font> getTooltipRendererComponent(TreePlotView<Component, N, Row, Column, Color, Font> view, TreeMapField<N, Column> field, N cell, Dimension maximumTooltipSize);

}
