/*
 * Paints a label's text itself. It splits the text into lines with the shared EnhancedLabel.lines
 * rule, aligns them inside the border insets, and draws each line over a stroked outline of its
 * letters in the background colour. The preferred size uses the same line rule, measured on a
 * private image graphics that carries the same rendering hints as painting. That measurement wraps
 * at the wrap width, not at the component width. configure copies a toolkit-independent label's
 * settings onto this component.
 */
package com.daltevex.labeling;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.util.List;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * A Swing label that paints its text with an effect around the letters in the background colour
 * and that cuts long text off at its edge or wraps it between words at the wrap width.
 */
public class EnhancedJLabel extends JLabel {
    private static final long serialVersionUID = 1L;
    /**
     * Text is measured and painted with antialiasing and fractional metrics, so a label is as wide
     * as it was measured whatever graphics paints it.
     */
    private static final Graphics2D MEASURE = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();

    static {
        hints(MEASURE);
    }

    private EnhancedLabel.Effect effect = EnhancedLabel.Effect.Plain;
    private float effectOpacity = 1f;
    private EnhancedLabel.Rendering rendering = EnhancedLabel.Rendering.Clip;
    private int wrapWidth;
    private int minimumCharactersToDisplay;

    public EnhancedLabel.Effect getEffect() {
        return effect;
    }

    public void setEffect(EnhancedLabel.Effect effect) {
        // Null falls back to Plain, so paintEffect always has an effect to compare.
        this.effect = effect != null ? effect : EnhancedLabel.Effect.Plain;
        repaint();
    }

    public float getEffectOpacity() {
        return effectOpacity;
    }

    public void setEffectOpacity(float effectOpacity) {
        this.effectOpacity = effectOpacity;
        repaint();
    }

    public EnhancedLabel.Rendering getRendering() {
        return rendering;
    }

    public void setRendering(EnhancedLabel.Rendering rendering) {
        this.rendering = rendering != null ? rendering : EnhancedLabel.Rendering.Clip;
        // Rendering changes the line count and thus the preferred size, so layout is redone rather
        // than just repainted.
        revalidate();
    }

    /**
     * The width, border included, at which wrapped text breaks for the preferred size; 0 for none.
     * Clipped text is measured whole.
     */
    public void setWrapWidth(int wrapWidth) {
        this.wrapWidth = wrapWidth;
    }

    public void setMinimumCharactersToDisplay(int minimumCharactersToDisplay) {
        this.minimumCharactersToDisplay = minimumCharactersToDisplay;
    }

    /**
     * Takes the settings of a toolkit-independent label, with the given native font and colours.
     */
    public void configure(EnhancedLabel<?, ?> label, java.awt.Font font, Color foreground, Color background) {
        setText(label.getText());
        setFont(font);
        setForeground(foreground);
        setBackground(background);
        // Opaque only with a colour, since paintComponent fills the background only when one is
        // set.
        setOpaque(label.isOpaque() && background != null);
        setBorder(label.getBorder());
        setHorizontalAlignment(label.getHorizontalAlignment());
        setVerticalAlignment(label.getVerticalAlignment());
        setEffect(label.getEffect());
        setEffectOpacity(label.getEffectOpacity());
        setRendering(label.getRendering());
        setMinimumCharactersToDisplay(label.getMinimumCharactersToDisplay());
    }

    @Override
    public Dimension getPreferredSize() {
        if (isPreferredSizeSet()) {
            return super.getPreferredSize();
        }
        Insets insets = getInsets();
        FontMetrics fm;
        // MEASURE is one static graphics shared by every label, so access to it is serialised.
        synchronized (MEASURE) {
            fm = MEASURE.getFontMetrics(getFont());
        }
        // Only word wrap with a positive wrap width limits the lines; a wrap width of 100 with
        // 5-pixel side insets leaves 90. Otherwise the width is unbounded, so wrapping gives one
        // line and clipping keeps the whole text.
        int available = wrapWidth > 0 && rendering == EnhancedLabel.Rendering.WordWrap ? wrapWidth - insets.left - insets.right : Integer.MAX_VALUE;
        List<String> lines = lines(fm, available);
        double width = 0;
        for (String line : lines) {
            width = Math.max(width, width(fm, line));
        }
        // The width rounds the widest fractional line up so no pixel of text is cut; the height is
        // one font height per line.
        return new Dimension((int) Math.ceil(width) + insets.left + insets.right, lines.size() * fm.getHeight() + insets.top + insets.bottom);
    }

    private List<String> lines(FontMetrics fm, int width) {
        return EnhancedLabel.lines(getText(), rendering, minimumCharactersToDisplay, width, line -> width(fm, line));
    }

    private static double width(FontMetrics fm, String text) {
        return fm.getStringBounds(text, null).getWidth();
    }

    private static void hints(Graphics2D g) {
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    }

    @Override
    protected void paintComponent(Graphics g) {
        // A copy, so the changes to hints, font and colour stay off the graphics Swing passed in;
        // it is disposed in finally.
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            hints(g2);
            if (isOpaque() && getBackground() != null) {
                g2.setColor(getBackground());
                g2.fillRect(0, 0, getWidth(), getHeight());
            }
            Insets insets = getInsets();
            int width = getWidth() - insets.left - insets.right;
            int height = getHeight() - insets.top - insets.bottom;
            g2.setFont(getFont());
            FontMetrics fm = g2.getFontMetrics();
            // These lines use the actual inner width, so painted wrapping follows the component's
            // size rather than the wrap width used for the preferred size.
            List<String> lines = lines(fm, width);
            int textHeight = lines.size() * fm.getHeight();
            int y = insets.top;
            if (getVerticalAlignment() == SwingConstants.CENTER) {
                // Integer division; when the text is taller than the room, the offset is negative
                // and the text overflows above and below equally.
                y += (height - textHeight) / 2;
            } else if (getVerticalAlignment() == SwingConstants.BOTTOM) {
                y += height - textHeight;
            }
            for (String line : lines) {
                int lineWidth = (int) Math.round(width(fm, line));
                int x = insets.left;
                int alignment = getHorizontalAlignment();
                if (alignment == SwingConstants.CENTER) {
                    x += (width - lineWidth) / 2;
                } else if (alignment == SwingConstants.RIGHT || alignment == SwingConstants.TRAILING) {
                    x += width - lineWidth;
                }
                int baseline = y + fm.getAscent();
                // The effect is drawn first, so the text's foreground covers the inner half of
                // each stroke.
                paintEffect(g2, line, x, baseline);
                g2.setColor(getForeground());
                g2.drawString(line, x, baseline);
                y += fm.getHeight();
            }
        } finally {
            g2.dispose();
        }
    }

    /**
     * Strokes the outline of the letters in the background colour: thin for Outline, a little
     * wider for Emphasize, and in fading rings for Glow.
     */
    private void paintEffect(Graphics2D g2, String line, int x, int baseline) {
        // The effect is drawn in the background colour, so with no background there is nothing to
        // draw.
        if (effect == EnhancedLabel.Effect.Plain || getBackground() == null || line.isEmpty()) {
            return;
        }
        Shape outline = getFont().createGlyphVector(g2.getFontRenderContext(), line).getOutline(x, baseline);
        Graphics2D eg = (Graphics2D) g2.create();
        eg.setColor(getBackground());
        // Glow strokes three widths that overlap near the letters and thin out further away;
        // Outline uses a width of 2 and Emphasize a width of 3. Each stroke is centred on the
        // outline, so half its width lies outside the letters.
        float[] widths = effect == EnhancedLabel.Effect.Glow ? new float[]{6f, 4f, 2f} : new float[]{effect == EnhancedLabel.Effect.Outline ? 2f : 3f};
        for (float w : widths) {
            // Opacity is split across the strokes and clamped to 0..1: opacity 0.9 under Glow
            // gives 0.3 per stroke, and it builds up where the strokes overlap.
            eg.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, Math.max(0f, Math.min(1f, effectOpacity / widths.length))));
            eg.setStroke(new BasicStroke(w, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            eg.draw(outline);
        }
        eg.dispose();
    }
}
