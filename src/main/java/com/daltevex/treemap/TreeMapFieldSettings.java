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

    /**
     * Passed on to the algorithm, which may place the largest children towards these points.
     */
    int getOrderingHorizontalVanishingPoint();

    int getOrderingVerticalVanishingPoint();

    Nesting getNesting();

    void setNesting(Nesting nesting);

    /**
     * The margin between a parent's and its children's shapes.
     */
    double getNestingAmount();

    CPColor<Color> getNestingBackground();

    CPColor<Color> getBorderColor();

    double getBorderThickness();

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

    Float getLabelingEffectOpacity();

    /**
     * SwingConstants LEFT, CENTER or RIGHT.
     */
    Integer getLabelingHorizontalAlignment();

    /**
     * SwingConstants TOP, CENTER or BOTTOM.
     */
    Integer getLabelingVerticalAlignment();

    EnhancedLabel.Rendering getLabelingRendering();

    Integer getLabelingMinimumCharactersToDisplay();

    /**
     * Whether text is made smaller, or larger, to fit the node.
     */
    Boolean getLabelingShrinkTextToFitShape();

    Boolean getLabelingResizeTextToFitShape();

    /**
     * A floating label takes no room from the labels below it.
     */
    Boolean getLabelingFloat();

    ContrastEnhancement getLabelingContrastEnhancement();

    // headers of the parents

    CPFont<Font> getHeaderFont();

    void setHeaderFont(CPFont<Font> font);

    CPColor<Color> getHeaderForeground();

    void setHeaderForeground(CPColor<Color> color);

    CPColor<Color> getHeaderBackground();

    void setHeaderBackground(CPColor<Color> color);

    CPColor<Color> getHeaderEffectColor();

    EnhancedLabel.Effect getHeaderEffect();

    Float getHeaderEffectOpacity();

    Integer getHeaderHorizontalAlignment();

    Integer getHeaderVerticalAlignment();

    EnhancedLabel.Rendering getHeaderRendering();

    Integer getHeaderMinimumCharactersToDisplay();

    Insets getHeaderInsets();

    // tooltips

    CPFont<Font> getTooltipFont();

    CPColor<Color> getTooltipForeground();

    EnhancedLabel.Rendering getTooltipRendering();

    /**
     * Whether the tooltip shows the field name before the value.
     */
    boolean getShowLabel();
}
