package com.daltevex.treemap.crossplatform;

import com.daltevex.labeling.EnhancedLabel;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;

/**
 * Measures labels with the given graphics, or without one with an image's graphics; either way
 * {@link com.daltevex.labeling.EnhancedJLabel} measures the text as the views paint it.
 */
public class SwingHeadless implements Headless<Color, Font> {

    private static final ThreadLocal<SwingTGraphics> SCRATCH = ThreadLocal.withInitial(() ->
            new SwingTGraphics(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics()));

    @Override
    public PreferredSize sizeLabel(EnhancedLabel<Color, Font> label, TGraphics<Color, Font> tGraphics, int width, int height) {
        return (tGraphics != null ? tGraphics : SCRATCH.get()).sizeLabel(label, width, height);
    }
}
