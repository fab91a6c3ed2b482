/*
 * Renders the header of a group node as an enhanced label, returning this one instance from every
 * call. The constructor sets centered, top-aligned, emphasized and clipped defaults with no
 * border. Each call sets the text from the model's label name, applies whatever header settings
 * the node's group-by field defines, and then sizes the label to the available space.
 */
package com.daltevex.treemap;

import com.daltevex.igraphics.CPFont;
import com.daltevex.labeling.EnhancedLabel;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Default header renderer.
 */
public class DefaultTreeMapHeaderRenderer<N, Row, Column, Color, Font>
        extends EnhancedLabel<Color, Font> implements TreeMapHeaderRenderer<N, Row, Column, Color, Font> {

    private static final Border emptyBorder = new EmptyBorder(0, 0, 0, 0);
    private CPFont<Font> font;

    public DefaultTreeMapHeaderRenderer() {
        super();

        setOpaque(false);
        setName("TreeMap.headerRenderer");
        setBorder(emptyBorder);

        setEffect(Effect.Emphasize);

        setHorizontalAlignment(SwingConstants.CENTER);
        setVerticalAlignment(SwingConstants.TOP);

        setRendering(Rendering.Clip);

        font = getFont();
    }

    /**
     * Each setting is applied only when non-null, so a null leaves the value last set on this
     * shared instance, which may come from an earlier node rather than from the constructor
     * defaults.
     */
    public EnhancedLabel<Color, Font> getTreeMapHeaderRendererComponent(TreeMapModel<N, Row, Column, Color, Font> model, N node, Dimension availableBounds) {

        setValue(model.getLabelName(node));

        // Settings come from the field the node is grouped by, not from the node itself.
        TreeMapFieldSettings<Color, Font> fieldSettings = model.getSettings().getFieldSettings(model.getGroupByField(node));

        Effect headerEffect = fieldSettings.getHeaderEffect();
        if (headerEffect != null) {
            setEffect(headerEffect);
        }

        Integer headerHorizontalAlignment = fieldSettings.getHeaderHorizontalAlignment();
        if (headerHorizontalAlignment != null) {
            setHorizontalAlignment(headerHorizontalAlignment);
        }

        Integer headerVerticalAlignment = fieldSettings.getHeaderVerticalAlignment();
        if (headerVerticalAlignment != null) {
            setVerticalAlignment(headerVerticalAlignment);
        }

        Rendering headerRendering = fieldSettings.getHeaderRendering();
        if (headerRendering != null) {
            setRendering(headerRendering);
        }

        Integer headerMinimumCharactersToDisplay = fieldSettings.getHeaderMinimumCharactersToDisplay();
        if (headerMinimumCharactersToDisplay != null) {
            setMinimumCharactersToDisplay(headerMinimumCharactersToDisplay);
        }

        Float headerEffectOpacity = fieldSettings.getHeaderEffectOpacity();
        if (headerEffectOpacity != null) {
            setEffectOpacity(headerEffectOpacity);
        }

        Insets headerInsets = fieldSettings.getHeaderInsets();
        if (headerInsets != null) {
            // Insets replace the empty border; since the border is never reset here, they also
            // stay for later calls.
            setBorder(new EmptyBorder(headerInsets));
        }

        setDesiredSize(availableBounds);

        return this;
    }

    /**
     * A null value shows as empty text.
     */
    protected void setValue(Object value) {
        setText((value == null) ? "" : value.toString());
    }

    @Override
    public void setOpaque(boolean isOpaque) {
        this.opaque = isOpaque;
    }

    public boolean isOpaque() {
        return opaque;
    }

    private boolean opaque;

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    private String name;

}
