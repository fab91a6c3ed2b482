/*
 * Gives typed access to the layout, value, label, header and tooltip settings of a field. Each
 * getter and setter reads or writes one string-keyed entry of a property set through the private
 * get and set helpers. One constructor builds the defaults, a SimpleProperties with an entry for
 * every key. The other wraps another settings object's properties in OverrideProperties and swaps
 * in special overrides for the algorithm and colour map keys. ColorMapProperty reports edits made
 * inside a colour map as changes of its property, and the key strings in the constructor and the
 * accessors must match exactly.
 */
package com.daltevex.treemap;

import com.daltevex.colormap.ColorMapEvent;
import com.daltevex.colormap.ColorMapListener;
import com.daltevex.colormap.MutableColorMap;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.format.CPFormat;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPFont;
import com.daltevex.igraphics.CPFontFactory;
import com.daltevex.labeling.EnhancedLabel;
import com.daltevex.properties.MutableProperties;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.implementation.AbstractMutableProperty;
import com.daltevex.properties.implementation.OverrideProperties;
import com.daltevex.properties.implementation.OverrideProperty;
import com.daltevex.properties.implementation.SimpleProperties;
import com.daltevex.properties.implementation.SimpleProperty;

import java.awt.Insets;
import javax.swing.SwingConstants;

/**
 * Field settings as properties. The default settings hold a value for every property; the
 * settings of a field start without values of their own and show the default's until a value is
 * set for the field.
 */
public class DefaultTreeMapFieldSettings<Color, Font> implements TreeMapFieldSettings<Color, Font> {

    /**
     * The only key kept as a constant. The defaults register the colour map under it, and the
     * per-field override hook compares keys against it.
     */
    public static final String PROPERTY_COLOR_MAP = "colormap";

    /**
     * Either the defaults' SimpleProperties or an OverrideProperties over another settings'
     * properties, depending on the constructor used; every accessor below goes through it.
     */
    private final MutableProperties<String> properties;

    /**
     * The default settings, with the default values made with the factory.
     */
    public DefaultTreeMapFieldSettings(CPFactory<?, Font, ?, Color> factory) {
        // Most entries come from createProperty with an initial value. The algorithm and the
        // colour map are added with addProperty as objects of their own property classes, matching
        // the special overrides the per-field constructor chooses.
        SimpleProperties p = new SimpleProperties();
        p.addProperty("algorithm", new MutableAlgorithmProperty(AlgorithmFactory.getInstance().getDefault()));
        p.createProperty("aggregation", new SizeWeightedAlgorithm());
        p.createProperty("scale", new IdentityScale());
        p.createProperty("ordering", OrderingFactory.getInstance().getDefault());
        p.createProperty("orderingDirection", SortOrder.Descending);
        // Stored as Integer 0, and the int getters unbox it, so these keys must hold a non-null
        // Integer.
        p.createProperty("orderingHorizontalVanishingPoint", 0);
        p.createProperty("orderingVerticalVanishingPoint", 0);
        p.createProperty("nesting", NestingFactory.getInstance().getDefault());
        // Must stay a Double: getNestingAmount casts to Double before unboxing, so an Integer 2
        // here would throw ClassCastException there.
        p.createProperty("nestingAmount", 2.0);
        // A null default works only for keys whose getters return an object; those getters pass
        // the null on to the caller.
        p.createProperty("nestingBackground", null);
        p.createProperty("borderColor", factory.getDarkGray());
        p.createProperty("borderThickness", 1.0);
        p.createProperty("format", null);
        // The colour map starts null, so ColorMapProperty attaches no listener until a map is set.
        p.addProperty(PROPERTY_COLOR_MAP, new ColorMapProperty<Color>(null));
        p.createProperty("labeling", LabelingFactory.getInstance().getDefault());
        // Labeling and tooltips each call getDefaultLabelingFont, so both ask the factory for the
        // same 12-point plain SansSerif.
        p.createProperty("labelingFont", getDefaultLabelingFont(factory));
        p.createProperty("labelingForeground", factory.getBlack());
        p.createProperty("labelingEffectColor", null);
        p.createProperty("labelingEffect", null);
        p.createProperty("labelingEffectOpacity", null);
        p.createProperty("labelingHorizontalAlignment", SwingConstants.CENTER);
        p.createProperty("labelingVerticalAlignment", SwingConstants.CENTER);
        // Labels default to Clip, while tooltips default to WordWrap.
        p.createProperty("labelingRendering", EnhancedLabel.Rendering.Clip);
        p.createProperty("labelingMinimumCharactersToDisplay", null);
        p.createProperty("labelingShrinkTextToFitShape", Boolean.TRUE);
        p.createProperty("labelingResizeTextToFitShape", Boolean.FALSE);
        p.createProperty("labelingFloat", Boolean.FALSE);
        p.createProperty("labelingContrastEnhancement", ContrastEnhancement.BlackOrWhite);
        p.createProperty("headerFont", factory.createFont("SansSerif", java.awt.Font.BOLD, 11));
        p.createProperty("headerForeground", factory.getBlack());
        p.createProperty("headerBackground", factory.createRGBColor(220, 220, 220));
        p.createProperty("headerEffectColor", null);
        p.createProperty("headerEffect", null);
        p.createProperty("headerEffectOpacity", null);
        // Null here, unlike the labeling alignment, which defaults to SwingConstants.CENTER.
        p.createProperty("headerHorizontalAlignment", null);
        p.createProperty("headerVerticalAlignment", SwingConstants.TOP);
        p.createProperty("headerRendering", null);
        p.createProperty("headerMinimumCharactersToDisplay", null);
        // Insets take top, left, bottom, right: 1 above and below the header text and 2 at each
        // side.
        p.createProperty("headerInsets", new Insets(1, 2, 1, 2));
        p.createProperty("tooltipFont", getDefaultLabelingFont(factory));
        p.createProperty("tooltipForeground", factory.getBlack());
        p.createProperty("tooltipRendering", EnhancedLabel.Rendering.WordWrap);
        // Read through the primitive getShowLabel, so it must hold a non-null Boolean.
        p.createProperty("showLabel", Boolean.TRUE);
        properties = p;
    }

    /**
     * The settings of one field, falling back to the given defaults.
     */
    public DefaultTreeMapFieldSettings(TreeMapFieldSettings<Color, Font> defaults) {
        // The Boolean property starting TRUE is the second argument that OverrideProperties takes;
        // the anonymous subclass only changes which override property each key gets.
        properties = new OverrideProperties(defaults.getProperties(), new SimpleProperty<Boolean>(Boolean.TRUE)) {
            @Override
            protected OverrideProperty createProperty(String key, MutableProperty<Boolean> overrideDefaults, MutableProperty defaultProperty) {
                if ("algorithm".equals(key)) {
                    return new MutableAlgorithmOverrideProperty(overrideDefaults, defaultProperty);
                } else if (PROPERTY_COLOR_MAP.equals(key)) {
                    return new OverrideProperty(overrideDefaults, defaultProperty) {
                        @Override
                        protected MutableProperty createOverrideProperty() {
                            // The field's own colour map property starts with the map the default
                            // property holds at this moment. That is the same object, not a copy,
                            // and it is passed through addProperty, whose result is returned.
                            return addProperty(new ColorMapProperty((MutableColorMap) defaultProperty.getValue()));
                        }
                    };
                }
                return super.createProperty(key, overrideDefaults, defaultProperty);
            }
        };
    }

    /**
     * Static, so the defaults constructor can use it for both the labeling font and the tooltip
     * font. The style constant comes from java.awt.Font whatever the Font type parameter is.
     */
    public static <Font> CPFont<Font> getDefaultLabelingFont(CPFontFactory<Font> fontFactory) {
        return fontFactory.createFont("SansSerif", java.awt.Font.PLAIN, 12);
    }

    @Override
    public MutableProperties<String> getProperties() {
        return properties;
    }

    /**
     * The cast is unchecked: T is inferred from the caller's return type, so a value of the wrong
     * type fails with ClassCastException in the calling getter, not here.
     */
    @SuppressWarnings("unchecked")
    private <T> T get(String key) {
        return (T) properties.getValue(key);
    }

    /**
     * Writes through the property object so that its own setValue runs. For the colour map in the
     * defaults, that is ColorMapProperty.setValue, which moves the change listener.
     */
    private void set(String key, Object value) {
        properties.getProperty(key).setValue(value);
    }

    /**
     * Tells the colour map's own changes as changes of the property that holds it.
     */
    static final class ColorMapProperty<Color> extends AbstractMutableProperty<MutableColorMap<Color>> {
        /**
         * The current map, possibly null; the listener is attached to it for as long as it is
         * held.
         */
        private MutableColorMap<Color> colorMap;
        /**
         * One listener object for the life of the property, so the same instance can later be
         * removed from the old map.
         */
        private final ColorMapListener listener = new ColorMapListener() {
            @Override
            public void colorMapChanged(ColorMapEvent event) {
                // Old and new are both the current map, which marks a change inside the map rather
                // than a new map.
                notifyPropertyChanged(new PropertyEvent<MutableColorMap<Color>>(colorMap, colorMap));
            }
        };

        ColorMapProperty(MutableColorMap<Color> colorMap) {
            // Goes through setValue so the initial map gets the listener. With null, the identity
            // check sees no change and nothing fires.
            setValue(colorMap);
        }

        @Override
        public MutableColorMap<Color> getValue() {
            return colorMap;
        }

        @Override
        public void setValue(MutableColorMap<Color> value) {
            // Identity test: setting the same map again fires nothing, while a distinct but equal
            // map counts as a change.
            if (colorMap != value) {
                MutableColorMap<Color> old = colorMap;
                // Detached first so the old map's later edits are no longer reported as changes of
                // this property.
                if (old != null) {
                    old.removeColorMapListener(listener);
                }
                colorMap = value;
                if (value != null) {
                    value.addColorMapListener(listener);
                }
                // Fired only after the swap, so listeners that read getValue already see the new
                // map.
                notifyPropertyChanged(new PropertyEvent<MutableColorMap<Color>>(old, value));
            }
        }
    }

    // layout

    @Override
    public Algorithm getAlgorithm() {
        return get("algorithm");
    }

    @Override
    public void setAlgorithm(Algorithm algorithm) {
        set("algorithm", algorithm);
    }

    @Override
    public Aggregation getAggregation() {
        return get("aggregation");
    }

    @Override
    public void setAggregation(Aggregation aggregation) {
        set("aggregation", aggregation);
    }

    @Override
    public Scale getScale() {
        return get("scale");
    }

    @Override
    public void setScale(Scale scale) {
        set("scale", scale);
    }

    @Override
    public Ordering getOrdering() {
        return get("ordering");
    }

    @Override
    public void setOrdering(Ordering ordering) {
        set("ordering", ordering);
    }

    @Override
    public SortOrder getOrderingDirection() {
        return get("orderingDirection");
    }

    @Override
    public int getOrderingHorizontalVanishingPoint() {
        // Unboxing: a null stored under this key would throw NullPointerException here.
        return this.<Integer>get("orderingHorizontalVanishingPoint");
    }

    @Override
    public int getOrderingVerticalVanishingPoint() {
        return this.<Integer>get("orderingVerticalVanishingPoint");
    }

    @Override
    public Nesting getNesting() {
        return get("nesting");
    }

    @Override
    public void setNesting(Nesting nesting) {
        set("nesting", nesting);
    }

    @Override
    public double getNestingAmount() {
        // The same unboxing rule as above, for a Double.
        return this.<Double>get("nestingAmount");
    }

    /**
     * There is no setter for this key here; it can still be changed through getProperties().
     */
    @Override
    public CPColor<Color> getNestingBackground() {
        return get("nestingBackground");
    }

    @Override
    public CPColor<Color> getBorderColor() {
        return get("borderColor");
    }

    @Override
    public double getBorderThickness() {
        return this.<Double>get("borderThickness");
    }

    // values

    @Override
    public CPFormat getFormat() {
        return get("format");
    }

    @Override
    public void setFormat(CPFormat format) {
        set("format", format);
    }

    /**
     * Null in the defaults until a map is set, since the initial value is null.
     */
    @Override
    public MutableColorMap<Color> getColorMap() {
        return get(PROPERTY_COLOR_MAP);
    }

    @Override
    public void setColorMap(MutableColorMap<Color> colorMap) {
        set(PROPERTY_COLOR_MAP, colorMap);
    }

    // labels

    @Override
    public Labeling getLabeling() {
        return get("labeling");
    }

    @Override
    public void setLabeling(Labeling labeling) {
        set("labeling", labeling);
    }

    @Override
    public CPFont<Font> getLabelingFont() {
        return get("labelingFont");
    }

    @Override
    public void setLabelingFont(CPFont<Font> font) {
        set("labelingFont", font);
    }

    @Override
    public CPColor<Color> getLabelingForeground() {
        return get("labelingForeground");
    }

    @Override
    public void setLabelingForeground(CPColor<Color> color) {
        set("labelingForeground", color);
    }

    @Override
    public CPColor<Color> getLabelingEffectColor() {
        return get("labelingEffectColor");
    }

    @Override
    public void setLabelingEffectColor(CPColor<Color> color) {
        set("labelingEffectColor", color);
    }

    @Override
    public EnhancedLabel.Effect getLabelingEffect() {
        return get("labelingEffect");
    }

    /**
     * The return is boxed, so the null default reaches the caller instead of failing.
     */
    @Override
    public Float getLabelingEffectOpacity() {
        return get("labelingEffectOpacity");
    }

    @Override
    public Integer getLabelingHorizontalAlignment() {
        return get("labelingHorizontalAlignment");
    }

    @Override
    public Integer getLabelingVerticalAlignment() {
        return get("labelingVerticalAlignment");
    }

    @Override
    public EnhancedLabel.Rendering getLabelingRendering() {
        return get("labelingRendering");
    }

    @Override
    public Integer getLabelingMinimumCharactersToDisplay() {
        return get("labelingMinimumCharactersToDisplay");
    }

    @Override
    public Boolean getLabelingShrinkTextToFitShape() {
        return get("labelingShrinkTextToFitShape");
    }

    @Override
    public Boolean getLabelingResizeTextToFitShape() {
        return get("labelingResizeTextToFitShape");
    }

    @Override
    public Boolean getLabelingFloat() {
        return get("labelingFloat");
    }

    @Override
    public ContrastEnhancement getLabelingContrastEnhancement() {
        return get("labelingContrastEnhancement");
    }

    // headers

    @Override
    public CPFont<Font> getHeaderFont() {
        return get("headerFont");
    }

    @Override
    public void setHeaderFont(CPFont<Font> font) {
        set("headerFont", font);
    }

    @Override
    public CPColor<Color> getHeaderForeground() {
        return get("headerForeground");
    }

    @Override
    public void setHeaderForeground(CPColor<Color> color) {
        set("headerForeground", color);
    }

    @Override
    public CPColor<Color> getHeaderBackground() {
        return get("headerBackground");
    }

    @Override
    public void setHeaderBackground(CPColor<Color> color) {
        set("headerBackground", color);
    }

    @Override
    public CPColor<Color> getHeaderEffectColor() {
        return get("headerEffectColor");
    }

    @Override
    public EnhancedLabel.Effect getHeaderEffect() {
        return get("headerEffect");
    }

    @Override
    public Float getHeaderEffectOpacity() {
        return get("headerEffectOpacity");
    }

    @Override
    public Integer getHeaderHorizontalAlignment() {
        return get("headerHorizontalAlignment");
    }

    @Override
    public Integer getHeaderVerticalAlignment() {
        return get("headerVerticalAlignment");
    }

    @Override
    public EnhancedLabel.Rendering getHeaderRendering() {
        return get("headerRendering");
    }

    @Override
    public Integer getHeaderMinimumCharactersToDisplay() {
        return get("headerMinimumCharactersToDisplay");
    }

    @Override
    public Insets getHeaderInsets() {
        return get("headerInsets");
    }

    // tooltips

    @Override
    public CPFont<Font> getTooltipFont() {
        return get("tooltipFont");
    }

    @Override
    public CPColor<Color> getTooltipForeground() {
        return get("tooltipForeground");
    }

    @Override
    public EnhancedLabel.Rendering getTooltipRendering() {
        return get("tooltipRendering");
    }

    @Override
    public boolean getShowLabel() {
        // Primitive return: the Boolean stored under showLabel is unboxed.
        return this.<Boolean>get("showLabel");
    }
}
