package com.daltevex.igraphics;

/**
 * Measures text, through a graphics when one is given and without one otherwise.
 *
 * @param <Font> the toolkit's font type
 */
public interface IHeadless<Font> {
    Rectangle2D getStringBounds(IGraphics<?, Font> g, CPFont<Font> font, String text);

    float getStringWidth(IGraphics<?, Font> g, CPFont<Font> font, String text);

    float getStringHeight(IGraphics<?, Font> g, CPFont<Font> font, String text);
}
