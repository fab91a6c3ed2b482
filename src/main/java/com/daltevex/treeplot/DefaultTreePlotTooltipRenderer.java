/*
 * Renders one tooltip field of a node as a single reused, word-wrapping glowing label. Each call
 * resets the text, the rendering and the alignment for the given field, then returns this same
 * instance.
 */
package com.daltevex.treeplot;

import com.daltevex.labeling.EnhancedLabel;
import com.daltevex.treemap.TreeMapField;

import java.awt.Dimension;

import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class DefaultTreePlotTooltipRenderer<C, N, Row, Column, Color, Font> extends EnhancedLabel<Color, Font> implements TreePlotTooltipRenderer<C, N, Row, Column, Color, Font> {

    /**
     * EmptyBorder takes top, left, bottom, right, so this leaves 2 pixels on the left and 1 on the
     * right.
     */
    private static final Border tooltipBorder = new EmptyBorder(0, 2, 0, 1);

    public DefaultTreePlotTooltipRenderer() {
        super();
        setOpaque(false); // For Swing
        setName("TreeMap.tooltipRenderer");
        setBorder(tooltipBorder);
        setEffect(Effect.Glow);
        setHorizontalAlignment(SwingConstants.LEFT);
        setRendering(Rendering.WordWrap);
    }

    @Override
    public EnhancedLabel<Color, Font> getTooltipRendererComponent(TreePlotView<C, N, Row, Column, Color, Font> view, TreeMapField<N, Column> field, N node, Dimension desiredSize) {
        setText(view.getModel().getStringValue(node, field));
        // When the field has no tooltip rendering, the rendering left by the previous call stays
        // in place, starting from WordWrap.
        Rendering tooltipRendering = view.getModel().getSettings().getFieldSettings(field).getTooltipRendering();
        if (tooltipRendering != null) {
            setRendering(tooltipRendering);
        }
        // Numeric fields are right-aligned so digits line up, while any other field is reset to
        // left.
        if (view.getModel().isNumericType(field)) {
            setHorizontalAlignment(SwingConstants.RIGHT);
        } else {
            setHorizontalAlignment(SwingConstants.LEFT);
        }
        setDesiredSize(desiredSize);
        // The same label is returned on every call, so a caller must finish using it before asking
        // for the next field.
        return this;
    }

}
