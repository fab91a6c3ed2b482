package com.daltevex.igraphics.javafx;

import com.daltevex.igraphics.CPFont;
import com.daltevex.igraphics.IGraphics;
import com.daltevex.igraphics.IHeadless;
import com.daltevex.igraphics.Rectangle2D;

import javafx.geometry.Bounds;
import javafx.scene.text.Font;
import javafx.scene.text.Text;

/**
 * Measures text with or without a graphics. When g is given, the font is set on g and stays there
 * for later drawing; without one, a JavaFX text node of the font measures it.
 */
public class JavaFXIHeadless implements IHeadless<Font> {

    /**
     * The logical bounds of the text relative to its baseline origin: y is minus the ascent, the
     * height is ascent plus descent, the width the advance. Null text measures as empty.
     */
    static Bounds measure(Font font, String text) {
        Text node = new Text(text != null ? text : "");
        node.setFont(font);
        return node.getLayoutBounds();
    }

    /**
     * {@link #measure} as a rectangle.
     */
    static Rectangle2D stringBounds(Font font, String text) {
        Bounds bounds = measure(font, text);
        return new Rectangle2D.Double(bounds.getMinX(), bounds.getMinY(), bounds.getWidth(), bounds.getHeight());
    }

    @Override
    public Rectangle2D getStringBounds(IGraphics<?, Font> g, CPFont<Font> font, String text) {
        if (g != null) {
            g.setFont(font);
            return g.getStringBounds(text);
        }
        return stringBounds(font.getNativeFont(), text);
    }

    @Override
    public float getStringWidth(IGraphics<?, Font> g, CPFont<Font> font, String text) {
        if (g != null) {
            g.setFont(font);
            return g.getStringWidth(text);
        }
        return text == null || text.isEmpty() ? 0 : (float) measure(font.getNativeFont(), text).getWidth();
    }

    @Override
    public float getStringHeight(IGraphics<?, Font> g, CPFont<Font> font, String text) {
        if (g != null) {
            g.setFont(font);
            return g.getStringHeight(text);
        }
        return (float) measure(font.getNativeFont(), text).getHeight();
    }
}
