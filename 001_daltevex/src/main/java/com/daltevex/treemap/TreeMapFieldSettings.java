package com.daltevex.treemap;

import com.daltevex.colormap.MutableColorMap;
import com.daltevex.format.CPFormat;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPFont;
import com.daltevex.labeling.EnhancedLabel;
import com.daltevex.properties.MutableProperties;

import java.awt.Insets;

/**
 * How the nodes of one field are laid out, nested, labelled, headed and shown in tooltips. Every
 * setting is a property of {@link #getProperties()} under the name of its getter without "get"
 * (e.g. "algorithm", "labelingFont"); "colormap" holds the colour map.
 */
public interface TreeMapFieldSettings<Color, Font> {

    /**
     * How a label colour is changed to stand out from the node colour behind it.
     */
    enum ContrastEnhancement {
        /**
         * The label keeps its colour.
         */
        None,
        /**
         * A label too close in brightness to the node turns black on light and white on dark
         * nodes.
         */
        BlackOrWhite;

        public <Color> CPColor<Color> adjustLabelColor(CPColor<Color> label, CPColor<Color> node) {
            if (this == None || label == null || node == null) {
                return label;
            }
            double nodeBrightness = brightness(node);
            if (Math.abs(brightness(label) - nodeBrightness) >= 0.5) {
                return label;
            }
            return nodeBrightness > 0.5 ? node.getFactory().getBlack() : node.getFactory().createRGBColor(255, 255, 255);
        }

        private static double brightness(CPColor<?> c) {
            return (0.299 * c.getRed() + 0.587 * c.getGreen() + 0.114 * c.getBlue()) / 255.0;
        }
    }

    MutableProperties<String> getProperties();

    // layout

    Algorithm getAlgorithm();

    void setAlgorithm(Algorithm algorithm);

    /**
     * How a parent's value of this field is made from its leaves' values.
     */
    Aggregation getAggregation();

    void setAggregation(Aggregation aggregation);

    /**
     * Transforms this field's values before they size nodes.
     */
    Scale getScale();

    void setScale(Scale scale);

    Ordering getOrdering();

    void setOrdering(Ordering ordering);

    SortOrder getOrderingDirection();

    void setOrderingDirection(SortOrder sortOrder);

    /**
     * Passed on to the algorithm, which may place the largest children towards these points.
     */
    int getOrderingHorizontalVanishingPoint();

    void setOrderingHorizontalVanishingPoint(int point);

    int getOrderingVerticalVanishingPoint();

    void setOrderingVerticalVanishingPoint(int point);

    Nesting getNesting();

    void setNesting(Nesting nesting);

    /**
     * The margin between a parent's and its children's shapes.
     */
    double getNestingAmount();

    void setNestingAmount(double amount);

    CPColor<Color> getNestingBackground();

    void setNestingBackground(CPColor<Color> color);

    CPColor<Color> getBorderColor();

    void setBorderColor(CPColor<Color> color);

    double getBorderThickness();

    void setBorderThickness(double thickness);

    // values

    CPFormat getFormat();

    void setFormat(CPFormat format);

    /**
     * The colour map set for this field, or null.
     */
    MutableColorMap<Color> getColorMap();

    void setColorMap(MutableColorMap<Color> colorMap);

    // labels of the leaves

    Labeling getLabeling();

    void setLabeling(Labeling labeling);

    CPFont<Font> getLabelingFont();

    void setLabelingFont(CPFont<Font> font);

    CPColor<Color> getLabelingForeground();

    void setLabelingForeground(CPColor<Color> color);

    /**
     * The colour behind or around the text, or null for none.
     */
    CPColor<Color> getLabelingEffectColor();

    void setLabelingEffectColor(CPColor<Color> color);

    EnhancedLabel.Effect getLabelingEffect();

    void setLabelingEffect(EnhancedLabel.Effect effect);

    Float getLabelingEffectOpacity();

    void setLabelingEffectOpacity(Float opacity);

    /**
     * SwingConstants LEFT, CENTER or RIGHT.
     */
    Integer getLabelingHorizontalAlignment();

    void setLabelingHorizontalAlignment(Integer alignment);

    /**
     * SwingConstants TOP, CENTER or BOTTOM.
     */
    Integer getLabelingVerticalAlignment();

    void setLabelingVerticalAlignment(Integer alignment);

    EnhancedLabel.Rendering getLabelingRendering();

    void setLabelingRendering(EnhancedLabel.Rendering rendering);

    Integer getLabelingMinimumCharactersToDisplay();

    void setLabelingMinimumCharactersToDisplay(Integer count);

    /**
     * Whether text is made smaller, or larger, to fit the node.
     */
    Boolean getLabelingShrinkTextToFitShape();

    void setLabelingShrinkTextToFitShape(Boolean shrink);

    Boolean getLabelingResizeTextToFitShape();

    void setLabelingResizeTextToFitShape(Boolean resize);

    /**
     * A floating label takes no room from the labels below it.
     */
    Boolean getLabelingFloat();

    void setLabelingFloat(Boolean floating);

    ContrastEnhancement getLabelingContrastEnhancement();

    void setLabelingContrastEnhancement(ContrastEnhancement contrastEnhancement);

    // headers of the parents

    CPFont<Font> getHeaderFont();

    void setHeaderFont(CPFont<Font> font);

    CPColor<Color> getHeaderForeground();

    void setHeaderForeground(CPColor<Color> color);

    CPColor<Color> getHeaderBackground();

    void setHeaderBackground(CPColor<Color> color);

    CPColor<Color> getHeaderEffectColor();

    void setHeaderEffectColor(CPColor<Color> color);

    EnhancedLabel.Effect getHeaderEffect();

    void setHeaderEffect(EnhancedLabel.Effect effect);

    Float getHeaderEffectOpacity();

    void setHeaderEffectOpacity(Float opacity);

    Integer getHeaderHorizontalAlignment();

    void setHeaderHorizontalAlignment(Integer alignment);

    Integer getHeaderVerticalAlignment();

    void setHeaderVerticalAlignment(Integer alignment);

    EnhancedLabel.Rendering getHeaderRendering();

    void setHeaderRendering(EnhancedLabel.Rendering rendering);

    Integer getHeaderMinimumCharactersToDisplay();

    void setHeaderMinimumCharactersToDisplay(Integer count);

    Insets getHeaderInsets();

    void setHeaderInsets(Insets insets);

    // tooltips

    CPFont<Font> getTooltipFont();

    void setTooltipFont(CPFont<Font> font);

    CPColor<Color> getTooltipForeground();

    void setTooltipForeground(CPColor<Color> color);

    EnhancedLabel.Rendering getTooltipRendering();

    void setTooltipRendering(EnhancedLabel.Rendering rendering);

    /**
     * Whether the tooltip shows the field name before the value.
     */
    boolean getShowLabel();

    void setShowLabel(boolean show);
}
