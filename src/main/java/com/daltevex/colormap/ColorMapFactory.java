package com.daltevex.colormap;

import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPColorFactory;
import com.daltevex.palette.PaletteFactory;

/**
 * Makes colour maps in the colours of one toolkit, with palettes of its palette factory.
 *
 * @param <Color> the toolkit's colour type
 */
public class ColorMapFactory<Color> {
    private final CPColorFactory<Color> colorFactory;
    private final PaletteFactory<Color> paletteFactory;

    public ColorMapFactory(CPColorFactory<Color> colorFactory, PaletteFactory<Color> paletteFactory) {
        this.colorFactory = colorFactory;
        this.paletteFactory = paletteFactory;
    }

    /**
     * A ramp over min..max. A range with numbers on both sides of zero gets the diverging palette
     * over an interval centred on zero, so zero takes the middle colour; any other range the
     * sequential palette. A null min counts as 0, a null max as 1.
     */
    public MutableColorMap<Color> createAutoContinuousColorMap(Number min, Number max) {
        return createAutoColorMap(min, max, false);
    }

    /**
     * As {@link #createAutoContinuousColorMap}, but each palette colour colours an equal part of
     * the interval.
     */
    public MutableColorMap<Color> createAutoSegmentedColorMap(Number min, Number max) {
        return createAutoColorMap(min, max, true);
    }

    /**
     * A map of the values as categories, coloured in the order given.
     */
    public MutableColorMap<Color> createQualitativeColorMap(Iterable<?> values) {
        return new QualitativeColorMap<Color>(paletteFactory.createQualitativePalette(), values, createMissingColor());
    }

    private MutableColorMap<Color> createAutoColorMap(Number min, Number max, boolean segmented) {
        final double start = min != null ? min.doubleValue() : 0;
        final double end = max != null ? max.doubleValue() : 1;
        if (start < 0 && end > 0) {
            final double bound = Math.max(-start, end);
            return new ContinuousColorMap<Color>(paletteFactory.createDivergingPalette(), -bound, bound, segmented, createMissingColor());
        }
        return new ContinuousColorMap<Color>(paletteFactory.createSequentialPalette(), start, end, segmented, createMissingColor());
    }

    /**
     * Light grey: values without a colour stay in the background.
     */
    private CPColor<Color> createMissingColor() {
        return colorFactory.createRGBColor(192, 192, 192);
    }
}
