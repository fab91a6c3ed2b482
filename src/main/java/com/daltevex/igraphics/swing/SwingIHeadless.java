/*
 * Measures text either through a supplied IGraphics or, when it is null, through a private
 * FontRenderContext, so sizes can be computed without a drawing surface. With a graphics object,
 * each method first sets the font on it, which changes the font that object uses for later
 * drawing. Without one, width and bounds come from a TextLayout, and height comes from line
 * metrics.
 */
package com.daltevex.igraphics.swing;

import com.daltevex.igraphics.CPFont;
import com.daltevex.igraphics.IGraphics;
import com.daltevex.igraphics.IHeadless;
import com.daltevex.igraphics.Rectangle2D;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.font.TextLayout;

public class SwingIHeadless implements IHeadless<Font> {
    private final FontRenderContext frc;

    public SwingIHeadless() {
        // A null transform means identity; antialiasing and fractional metrics are both on.
        frc = new FontRenderContext(null, true, true);
    }

    @Override
    public Rectangle2D getStringBounds(IGraphics<?,Font> g, CPFont<Font> font, String text) {
        if (g != null) {
            g.setFont(font);
            return g.getStringBounds(text);
        } else {
            // TextLayout rejects empty text, so null or empty text returns a zero rectangle first.
            if ((text == null) || (text.length() == 0)) {
                return new com.daltevex.igraphics.Rectangle2D.Double(0, 0, 0, 0);
            }
            // TextLayout.getBounds gives the visual glyph bounds, which can differ from the
            // logical bounds the graphics path returns.
            java.awt.geom.Rectangle2D stringBounds = new TextLayout(text, font.getNativeFont(), frc).getBounds();
            return new com.daltevex.igraphics.Rectangle2D.Double(stringBounds.getX(), stringBounds.getY(), stringBounds.getWidth(), stringBounds.getHeight());
        }
    }

    public float getStringWidth(IGraphics<?,Font> g, CPFont<Font> font, String text) {
        if (g != null) {
            g.setFont(font);
            return g.getStringWidth(text);
        } else {
            if ((text != null) && (text.length() > 0)) {
                java.awt.geom.Rectangle2D stringBounds = new TextLayout(text, font.getNativeFont(), frc).getBounds();
                return (float) stringBounds.getWidth();
            } else {
                return 0;
            }
        }
    }

    public float getStringHeight(IGraphics<?,Font> g, CPFont<Font> font, String text) {
        if (g != null) {
            g.setFont(font);
            return g.getStringHeight(text);
        } else {
            // Line metrics give ascent plus descent plus leading and do not need TextLayout, so
            // there is no empty-text check here.
            LineMetrics metrics = font.getNativeFont().getLineMetrics(text, frc);
            return metrics.getHeight();
        }
    }
}
