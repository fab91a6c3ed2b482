package com.daltevex.high_d.axis;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * A value bubble: white text on the label's background colour, painted see-through in a rounded
 * box, so the plot beneath stays visible.
 */
public class AlphaJLabel extends JLabel {

    private static final int ALPHA = 180;

    public AlphaJLabel(final String text) {
        super(text);
        setOpaque(false);
        setForeground(Color.white);
        setBorder(BorderFactory.createEmptyBorder(1, 4, 1, 4));
    }

    @Override
    protected void paintComponent(final Graphics g) {
        final Color background = getBackground();
        final Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(new Color(background.getRed(), background.getGreen(), background.getBlue(), ALPHA));
        g2.fillRoundRect(0, 0, getWidth(), getHeight(), 6, 6);
        g2.dispose();
        super.paintComponent(g);
    }
}
