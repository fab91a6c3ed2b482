package com.daltevex.igraphics.colortheme;

import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPColorFactory;
import com.daltevex.palette.AbstractPalette;
import com.daltevex.palette.FixedPalette;

/**
 * A theme with fixed colours, except the background, which a view may replace.
 */
abstract class AbstractColorTheme<Color> implements ColorTheme<Color> {
    private final boolean dark;
    private CPColor<Color> background;
    private final CPColor<Color> foreground;
    private final CPColor<Color> selection;
    private final CPColor<Color> probing;
    private final FixedPalette<Color> ghostedPalette;
    private final FixedPalette<Color> visiblePalette;
    private final FixedPalette<Color> selectedPalette;

    /**
     * Selected elements are drawn in red, probed ones in amber, on both themes.
     */
    AbstractColorTheme(CPColorFactory<Color> factory, boolean dark, int background, int foreground) {
        this.dark = dark;
        this.background = factory.createColor(background);
        this.foreground = factory.createColor(foreground);
        this.selection = factory.createRGBColor(230, 30, 30);
        this.probing = factory.createRGBColor(255, 200, 0);
        this.ghostedPalette = createRamp(this.foreground, 0.05, 0.25);
        this.visiblePalette = createRamp(this.foreground, 0.3, 1);
        this.selectedPalette = createRamp(this.selection, 0.3, 1);
    }

    /**
     * A ramp of 256 colours from the ink faded into the background at the start fraction to it
     * faded at the end fraction (1 being the ink itself). The background is the initial one.
     */
    private FixedPalette<Color> createRamp(CPColor<Color> ink, double start, double end) {
        return FixedPalette.createRamp(AbstractPalette.mix(background, ink, start), AbstractPalette.mix(background, ink, end), 256);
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

    @Override
    public FixedPalette<Color> getGhostedPalette() {
        return ghostedPalette;
    }

    @Override
    public FixedPalette<Color> getVisiblePalette() {
        return visiblePalette;
    }

    @Override
    public FixedPalette<Color> getSelectedPalette() {
        return selectedPalette;
    }
}
