/*
 * Draws a Palette as a horizontal strip inside the component's insets, filling the background
 * first when opaque. setPalette moves a listener from the old palette to the new one, so palette
 * changes repaint the strip. In Bands mode each palette color gets an equal-width block. In Ramps
 * mode, the default, the palette is sampled at 256 evenly spaced positions from 0 to 1 and drawn
 * as 256 slices.
 */
package com.daltevex.colormap.swing;

import com.daltevex.palette.Palette;
import com.daltevex.palette.PaletteEvent;
import com.daltevex.palette.PaletteListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

/**
 * Palette strip.
 *
 */
public class SwingPaletteView extends JComponent {
    // --- Properties ---------------------------------------------------------
    private Palette<Color> palette;

    /**
     * The one-pixel empty border at top and bottom keeps a gap above and below the strip.
     */
    protected final Border defaultBorder = BorderFactory.createEmptyBorder(1, 0, 1, 0);


    public static enum Type {
        Ramps,
        Bands
    }

    private Type type = Type.Ramps;

    // --- Construction ------------------------------------------------------------

    public SwingPaletteView() {
        setBorder(defaultBorder);
        setPreferredSize(new Dimension(-1, 24));
    }

    public SwingPaletteView(final Palette palette) {
        this();
        setPalette(palette);
    }

    // --- Data ------------------------------------------------------------
    public void setPalette(final Palette palette) {
        // Setting the same palette again does nothing, not even a repaint.
        if (this.palette != palette) {
            if (this.palette != null) {
                this.palette.removePaletteListener(listener);
            }

            this.palette = palette;

            if (this.palette != null) {
                this.palette.addPaletteListener(listener);
            }
            
            repaint();
        }
    }

    // --- Listening Support ------------------------------------------------------------
    private final PaletteListener listener = new PaletteListener() {
        public void paletteChanged(final PaletteEvent event) {
            repaint();
        }
    };


    // --- Rendering Support ------------------------------------------------------------

    protected void paintComponent(final Graphics g) {

        if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(getForeground());
        }

        if (palette != null) {

            Dimension size = getSize();
            Insets insets = getInsets();
            // The drawable width excludes the side insets and stays a double, so slice edges keep
            // their fractions until the cast.
            double width = size.width - insets.left - insets.right;

            switch (type) {
                case Bands:
                    for (int i = 0; i < palette.getColorCount(); i++) {
                        Color color = palette.getColorAt(i).getNativeColor();

                        // Block edges are truncated from equal fractions: width 100 with 3 colors
                        // gives 0 to 33, 33 to 66 and 66 to 100, offset by the left inset.
                        int x1 = insets.left + (int) (width * i / palette.getColorCount());
                        int x2 = insets.left + (int) (width * (i + 1) / palette.getColorCount());

                        g.setColor(color);
                        // The extra pixel overlaps the next block, so truncation never leaves an
                        // unpainted column.
                        g.fillRect(x1, insets.top, x2 - x1 + 1, size.height - insets.top - insets.bottom);
                    }
                    break;
                case Ramps:
                    int colorCount = 256;
                    for (int i = 0; i < colorCount; i++) {
                        // Positions run from 0.0 at i 0 to exactly 1.0 at i 255, so both ends of
                        // the palette are drawn.
                        Color color = palette.getColor(((double) i) / (colorCount - 1)).getNativeColor();

                        // Each of the 256 slices is width / 256 wide, for example two pixels on a
                        // 512-pixel strip.
                        int x1 = insets.left + (int) (width * i / colorCount);
                        int x2 = insets.left + (int) (width * (i + 1) / colorCount);

                        g.setColor(color);
                        g.fillRect(x1, insets.top, x2 - x1 + 1, size.height - insets.top - insets.bottom);
                    }
            }

        }
    }

}
