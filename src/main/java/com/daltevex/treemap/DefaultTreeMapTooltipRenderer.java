/*
 * Formats a node's value for one field into a single reused label: each call sets the text,
 * alignment and desired size and returns that same instance.
 */
package com.daltevex.treemap;

import com.daltevex.labeling.EnhancedLabel;

import java.awt.Dimension;

import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * The default tooltip renderer.
 *
 */
public class DefaultTreeMapTooltipRenderer<C, N, Row, Column, Color, Font> extends EnhancedLabel<Color, Font> implements TreeMapTooltipRenderer<C, N, Row, Column, Color, Font> {

    public static final Border DEFAULT_BORDER = new EmptyBorder(0, 2, 0, 1);

    public DefaultTreeMapTooltipRenderer() {
        setOpaque(false);
        setName("TreeMap.tooltipRenderer");
        setBorder(DEFAULT_BORDER);
        setEffect(Effect.Glow);
        setHorizontalAlignment(SwingConstants.LEFT);

        setRendering(Rendering.WordWrap);
    }

    @Override
    public EnhancedLabel<Color, Font> getTooltipRendererComponent(TreeMapView<C, N, Row, Column, Color, Font> view, TreeMapField<N, Column> treeMapField, N treeMapNode, Dimension size) {
        setText(view.getModel().getStringValue(treeMapNode, treeMapField));

        // The rendering mode changes only when the field specifies one; otherwise the mode from
        // the previous call stays in effect, starting as word wrap.
        Rendering tooltipRendering = view.getModel().getSettings().getFieldSettings(treeMapField).getTooltipRendering();
        if (tooltipRendering != null) {
            setRendering(tooltipRendering);
        }

        // Numeric fields are right-aligned; both branches set the alignment, so no alignment
        // carries over from the previous call.
        if (view.getModel().isNumericType(treeMapField)) {
            setHorizontalAlignment(SwingConstants.RIGHT);
        } else {
            setHorizontalAlignment(SwingConstants.LEFT);
        }

        setDesiredSize(size);

        return this;
    }


}
