package com.daltevex.treemap.crossplatform;

import com.daltevex.labeling.EnhancedLabel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * Measures labels with the given graphics, or without one with an image's graphics that renders
 * text as the views do.
 */
public class SwingHeadless implements Headless<Color, Font> {

    private static final ThreadLocal<SwingTGraphics> SCRATCH = ThreadLocal.withInitial(() -> {
        Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        return new SwingTGraphics(g);
    });

    @Override
    public PreferredSize sizeLabel(EnhancedLabel<Color, Font> label, TGraphics<Color, Font> tGraphics, int width, int height) {
        return (tGraphics != null ? tGraphics : SCRATCH.get()).sizeLabel(label, width, height);
    }
}
