/*
 * Measures one string with the font the Graphics2D had at construction. FontMetrics are captured
 * then, so later font changes on the context do not affect width or ascent.
 */
package com.daltevex.igraphics.swing;

import com.daltevex.igraphics.CPTextMetrics;

import java.awt.FontMetrics;
import java.awt.Graphics2D;

/**
 * @hidden
 */
public class SwingTextMetrics implements CPTextMetrics {
    private final Graphics2D g2;
    private final FontMetrics fontMetrics;
    private final String text;

    public SwingTextMetrics(Graphics2D g2, String text) {
        this.g2 = g2;
        this.fontMetrics = g2.getFontMetrics();
        this.text = text;
    }

    @Override
    public double getWidth() {
        // Logical bounds keep fractional precision, unlike FontMetrics.stringWidth.
        return fontMetrics.getStringBounds(text, g2).getWidth();
    }

    @Override
    public double getAscent() {
        return fontMetrics.getAscent();
    }
}
