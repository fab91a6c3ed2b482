package com.daltevex.igraphics.colortheme;

import com.daltevex.igraphics.CPColor;
import com.daltevex.palette.FixedPalette;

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

    /**
     * The density ramp of filtered elements: faint, from few to many overlapping.
     */
    FixedPalette<Color> getGhostedPalette();

    /**
     * The density ramp of visible elements, up to the foreground.
     */
    FixedPalette<Color> getVisiblePalette();

    /**
     * The density ramp of selected elements, up to the selection colour.
     */
    FixedPalette<Color> getSelectedPalette();
}
