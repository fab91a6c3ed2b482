/*
 * Paints a ColormapView as an optional row of text with the minimum and maximum values at the left
 * and right edges, above an optional strip of colors sampled across the width. The color map, the
 * range from getMin and getMax, the format and the two display flags all come from the view. The
 * size methods read the same flags, so the preferred height (one font line plus 24 pixels) matches
 * the rows that paint fills.
 */
package com.daltevex.colormap.swing;

import com.daltevex.colormap.ColorMap;
import com.daltevex.format.CPFormat;
import com.daltevex.format.swing.SwingFormatFactory;
import com.daltevex.igraphics.CPColor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.LookAndFeel;

public class BasicColormapUI extends ColormapUI {

    @Override
    public void paint(Graphics g, JComponent c) {
        Graphics2D g2 = (Graphics2D)g;

        // The cast means this delegate only works on a ColormapView; any other component fails
        // with ClassCastException.
        final ColormapView view = (ColormapView)c;
        ColorMap colormap = view.getColorMap();
        if (colormap != null) {
            int y;
            if (view.isDisplayValues()) {
                CPFormat format = view.getFormat();
                if (format == null) {
                    // When the view has no format, a decimal format is created on every paint.
                    format = SwingFormatFactory.getInstance().createDecimalFormat();
                }
                String s1 = format.format(view.getMin(), false);
                String s2 = format.format(view.getMax(), false);

                g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                final FontMetrics fm = c.getFontMetrics(c.getFont());
                // Only the maximum string is measured, because it is right-aligned against the
                // view's width; the minimum starts at x 0.
                final int maxWidth = fm.stringWidth(s2);
                g.drawString(s1, 0, fm.getLeading() + fm.getAscent());
                g.drawString(s2, view.getWidth() - maxWidth, fm.getLeading() + fm.getAscent());
                // y marks the top of the color strip, one font line below the text, which is the
                // same height getPreferredValuesHeight reports.
                y = fm.getHeight();
            } else {
                y = 0;
            }

            if (view.isDisplayColors()) {

                ColorMap<Color> colorMap = view.getColorMap();
                if (colorMap != null) {
                    Dimension size = view.getSize();
                    double width = size.width;
                    double range = view.getMax() - view.getMin();

                    // Empty range: fill with a single color
                    if (range == 0) {
                        // With no range every column would map to the same value, so one color
                        // sampled at the minimum fills the strip.
                        CPColor<Color> color = colorMap.getColor(view.getMin());
                        if (color != null) {
                            g.setColor(color.getNativeColor());
                            g.fillRect(0, y, size.width, (size.height - y));
                        }
                    } else {

                        if (colorMap.getInterval() != null) {
                            for (int i = 0; i < width; i++) {
                                // Pixel column i maps linearly from min to max: with width 101,
                                // min 0 and max 100, column 50 gives 50 and the last column gives
                                // exactly 100.
                                double v = view.getMin() + range * i / (width - 1);

                                g.setColor(colorMap.getColor(v).getNativeColor());

                                g.fillRect(i, y, 1, (size.height - y));
                            }
                        } else {
                            for (int i = 0; i < width; i++) {
                                double v = view.getMin() + range * i / (width - 1);

                                // Without an interval the sample is rounded to the nearest integer
                                // before lookup, so 2.4 becomes 2 and 2.5 becomes 3.
                                g.setColor(colorMap.getColor((int)Math.round(v)).getNativeColor());

                                g.fillRect(i, y, 1, (size.height - y));
                            }
                        }
                    }
                }
            }
        }
    }

    public void installUI(JComponent c) {
        LookAndFeel.installColorsAndFont(c, "Label.background",
                "Label.foreground", "Label.font");
    }


    public Dimension getPreferredSize(JComponent c) {
        return new Dimension(-1, getPreferredColorsHeight(c)+getPreferredValuesHeight(c));
    }

    public Dimension getMaximumSize(JComponent c) {
        // The maximum width is unbounded so the view can stretch sideways while its height stays
        // at the preferred value.
        return new Dimension(Integer.MAX_VALUE, getPreferredColorsHeight(c)+getPreferredValuesHeight(c));
    }

    public int getPreferredValuesHeight(JComponent c) {
        if (((ColormapView)c).isDisplayValues()) {
            FontMetrics fm = c.getFontMetrics(c.getFont());
            return fm.getHeight();
        }

        return 0;
    }

    public int getPreferredColorsHeight(JComponent c) {
        return  (((ColormapView)c).isDisplayColors()) ? 24 : 0;
    }


}
