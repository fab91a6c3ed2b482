/*
 * Shares the palette, missing colour and listener list among colour maps; subclasses compute the
 * colours and call notifyColorMapChanged when their own state changes. The palette listener turns
 * each palette change into a map change and stays registered only on the current palette.
 */
package com.daltevex.colormap;

import com.daltevex.igraphics.CPColor;
import com.daltevex.palette.Palette;
import com.daltevex.palette.PaletteEvent;
import com.daltevex.palette.PaletteListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the palette, the missing colour and the listeners of a colour map, and passes a change of
 * the palette's colours on as a change of the map.
 */
public abstract class AbstractColorMap<Color> implements MutableColorMap<Color> {
    private final List<ColorMapListener> listeners = new CopyOnWriteArrayList<ColorMapListener>();

    private final CPColor<Color> missingColor;

    private Palette<Color> palette;

    /**
     * A single instance, so setPalette removes exactly the listener it added.
     */
    private final PaletteListener paletteListener = new PaletteListener() {
        @Override
        public void paletteChanged(PaletteEvent event) {
            notifyColorMapChanged();
        }
    };

    protected AbstractColorMap(Palette<Color> palette, CPColor<Color> missingColor) {
        this.missingColor = missingColor;
        this.palette = palette;
        // Registering here lets palette edits reach the map's listeners from the start; a null
        // palette throws.
        palette.addPaletteListener(paletteListener);
    }

    @Override
    public Palette<Color> getPalette() {
        return palette;
    }

    @Override
    public void setPalette(Palette<Color> palette) {
        // Identity check: the same palette again neither adds the listener twice nor sends an
        // event, while an equal but distinct palette counts as a change.
        if (this.palette != palette) {
            this.palette.removePaletteListener(paletteListener);
            this.palette = palette;
            palette.addPaletteListener(paletteListener);
            notifyColorMapChanged();
        }
    }

    /**
     * The colour of null, NaN and unknown categories.
     */
    public CPColor<Color> getMissingColor() {
        return missingColor;
    }

    @Override
    public void addColorMapListener(ColorMapListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeColorMapListener(ColorMapListener listener) {
        listeners.remove(listener);
    }

    protected void notifyColorMapChanged() {
        // One event per notification, shared by all listeners, with this map as source.
        final ColorMapEvent event = new ColorMapEvent(this);
        for (ColorMapListener listener : listeners) {
            listener.colorMapChanged(event);
        }
    }
}
