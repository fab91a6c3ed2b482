package com.daltevex.igraphics.colortheme;

import com.daltevex.igraphics.CPColor;

/**
 * The colours a view draws with: its background and foreground, and the colours of selected and
 * probed (hovered) elements.
 *
 * @param <Color> the toolkit's colour type
 */
public interface ColorTheme<Color> {
    /**
     * True for light drawing on a dark background.
     */
    boolean isDark();

    CPColor<Color> getBackground();

    /**
     * Lets a view adopt the background of the component it sits in.
     */
    void setBackground(CPColor<Color> background);

    CPColor<Color> getForeground();

    CPColor<Color> getSelection();

    CPColor<Color> getProbing();
}
