package com.daltevex.igraphics.colortheme;

import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPColorFactory;

/**
 * A theme with fixed colours, except the background, which a view may replace.
 */
abstract class AbstractColorTheme<Color> implements ColorTheme<Color> {
    private final boolean dark;
    private CPColor<Color> background;
    private final CPColor<Color> foreground;
    private final CPColor<Color> selection;
    private final CPColor<Color> probing;

    /**
     * Selected elements are drawn in red, probed ones in amber, on both themes.
     */
    AbstractColorTheme(CPColorFactory<Color> factory, boolean dark, int background, int foreground) {
        this.dark = dark;
        this.background = factory.createColor(background);
        this.foreground = factory.createColor(foreground);
        this.selection = factory.createRGBColor(230, 30, 30);
        this.probing = factory.createRGBColor(255, 200, 0);
    }

    @Override
    public boolean isDark() {
        return dark;
    }

    @Override
    public CPColor<Color> getBackground() {
        return background;
    }

    @Override
    public void setBackground(CPColor<Color> background) {
        this.background = background;
    }

    @Override
    public CPColor<Color> getForeground() {
        return foreground;
    }

    @Override
    public CPColor<Color> getSelection() {
        return selection;
    }

    @Override
    public CPColor<Color> getProbing() {
        return probing;
    }
}
