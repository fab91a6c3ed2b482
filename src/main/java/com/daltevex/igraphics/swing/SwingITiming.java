/*
 * Draws the timing text in red over a half-transparent grey background, 5 pixels from the left
 * edge. Its baseline sits shift pixels above the bottom of the given size.
 */
package com.daltevex.igraphics.swing;

import com.daltevex.igraphics.AbstractITiming;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.TextAttribute;
import java.text.AttributedString;

public class SwingITiming extends AbstractITiming {

    public SwingITiming(String text) {
        super(text);
    }

    public void draw(Graphics2D g2, Dimension d, int shift) {
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2.setColor(Color.red);

        AttributedString as = new AttributedString(getText());
        // Alpha 127 makes the grey background about half transparent.
        as.addAttribute(TextAttribute.BACKGROUND, new Color(127, 127, 127, 127));

        g2.drawString(as.getIterator(), 5, d.height - shift);
    }
}
