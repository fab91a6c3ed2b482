/*
 * Renders a node's label as an enhanced label whose text is the model's string value of the
 * labeling field for that node. The constructor sets plain, left-aligned and clipped defaults.
 * Each call resets the border, sets the text, applies any non-null labeling settings of that
 * field, and then sizes the label to the available space. The same instance is returned from every
 * call.
 */
package com.daltevex.treemap;

import com.daltevex.labeling.EnhancedLabel;

import java.awt.Dimension;

import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Default label renderer.
 */
public class DefaultTreeMapLabelRenderer<C, N, Row, Column, Color, Font> extends EnhancedLabel<Color, Font> implements TreeMapLabelRenderer<C, N, Row, Column, Color, Font> {
    /**
     * Leaves 2 pixels on the left of the text and 1 on the right.
     */
    private static final Border emptyBorder = new EmptyBorder(0, 2, 0, 1);

    public DefaultTreeMapLabelRenderer() {
        super();

        setOpaque(false);
        setName("TreeMap.labelRenderer");

        setEffect(Effect.Plain);
        setHorizontalAlignment(SwingConstants.LEFT);
        setRendering(Rendering.Clip);
    }

    public EnhancedLabel<Color, Font> getTreeMapLabelRendererComponent(TreeMapView<C, N, Row, Column, Color, Font> view, TreeMapField<N, Column> labelingField, N rootNode, Dimension availableBounds) {
        String stringValue = view.getModel().getStringValue(rootNode, labelingField);

        // The border is reset on every call, but the settings below change only when non-null, so
        // otherwise values from an earlier call stay.
        setBorder(emptyBorder);
        setText(stringValue);

        TreeMapFieldSettings<Color, Font> fieldSettings = view.getModel().getSettings().getFieldSettings(labelingField);

        Effect labelingEffect = fieldSettings.getLabelingEffect();
        if (labelingEffect != null) {
            setEffect(labelingEffect);
        }

        Integer labelingHorizontalAlignment = fieldSettings.getLabelingHorizontalAlignment();
        if (labelingHorizontalAlignment != null) {
            setHorizontalAlignment(labelingHorizontalAlignment);
        }

        Integer labelingVerticalAlignment = fieldSettings.getLabelingVerticalAlignment();
        if (labelingVerticalAlignment != null) {
            setVerticalAlignment(labelingVerticalAlignment);
        }

        Rendering labelingRendering = fieldSettings.getLabelingRendering();
        if (labelingRendering != null) {
            setRendering(labelingRendering);
        }

        Integer labelingMinimumCharactersToDisplay = fieldSettings.getLabelingMinimumCharactersToDisplay();
        if (labelingMinimumCharactersToDisplay != null) {
            setMinimumCharactersToDisplay(labelingMinimumCharactersToDisplay);
        }

        Float labelingEffectOpacity = fieldSettings.getLabelingEffectOpacity();
        if (labelingEffectOpacity != null) {
            setEffectOpacity(labelingEffectOpacity);
        }

        setDesiredSize(availableBounds);

        return this;
    }
}
