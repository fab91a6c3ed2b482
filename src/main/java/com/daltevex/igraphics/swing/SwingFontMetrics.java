/*
 * Measures text in whatever font the given Graphics2D holds when this object is built; the
 * FontMetrics is fetched once, so later font changes on that Graphics2D are not seen.
 */
package com.daltevex.igraphics.swing;

import com.daltevex.igraphics.CPFontMetrics;
import com.daltevex.igraphics.Rectangle2D;

import java.awt.FontMetrics;
import java.awt.Graphics2D;

public class SwingFontMetrics implements CPFontMetrics<FontMetrics> {

    private final Graphics2D g2;
    private final FontMetrics fontMetrics;

    public SwingFontMetrics(Graphics2D g2) {
        this.g2 = g2;
        fontMetrics = g2.getFontMetrics();
    }

    @Override
    public float getHeight() {
        return fontMetrics.getHeight();
    }

    @Override
    public int getAscent() {
        return fontMetrics.getAscent();
    }

    @Override
    public Rectangle2D getStringBounds(String text) {
        // Passing g2 measures with its font render context; the AWT rectangle is copied into the
        // cross-platform type.
        java.awt.geom.Rectangle2D stringBounds = fontMetrics.getStringBounds(text, g2);
        return new Rectangle2D.Double(stringBounds.getX(), stringBounds.getY(), stringBounds.getWidth(), stringBounds.getHeight());
    }
}
