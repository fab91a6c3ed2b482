package com.daltevex.labeling;

import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPFont;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.ToDoubleFunction;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * What a label shows and how, independent of a toolkit: text, font, colours, border, alignment,
 * an effect around the text and whether long text is clipped or wrapped. A toolkit's graphics
 * measures and paints it.
 */
public class EnhancedLabel<Color, Font> {

    /**
     * What is drawn around the text in the background colour.
     */
    public enum Effect {
        /**
         * Nothing.
         */
        Plain,
        /**
         * A thin halo that sets the text off from what lies behind.
         */
        Emphasize,
        /**
         * A wide, soft halo.
         */
        Glow,
        /**
         * A sharp outline of the letters.
         */
        Outline
    }

    /**
     * What happens to text wider than the label.
     */
    public enum Rendering {
        /**
         * One line, cut off at the label's edge.
         */
        Clip,
        /**
         * Broken into lines between words.
         */
        WordWrap
    }

    private String text = "";
    private CPFont<Font> font;
    private CPColor<Color> foreground;
    private CPColor<Color> background;
    private Border border;
    private Effect effect = Effect.Plain;
    private float effectOpacity = 1f;
    private int horizontalAlignment = SwingConstants.LEFT;
    private int verticalAlignment = SwingConstants.CENTER;
    private Rendering rendering = Rendering.Clip;
    private int minimumCharactersToDisplay;
    private Dimension desiredSize;
    private boolean opaque;
    private String name;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text != null ? text : "";
    }

    public CPFont<Font> getFont() {
        return font;
    }

    public void setFont(CPFont<Font> font) {
        this.font = font;
    }

    public CPColor<Color> getForeground() {
        return foreground;
    }

    public void setForeground(CPColor<Color> foreground) {
        this.foreground = foreground;
    }

    /**
     * The colour of the effect, and of the whole label when it is opaque; null for none.
     */
    public CPColor<Color> getBackground() {
        return background;
    }

    public void setBackground(CPColor<Color> background) {
        this.background = background;
    }

    public Border getBorder() {
        return border;
    }

    public void setBorder(Border border) {
        this.border = border;
    }

    /**
     * The border's insets; empty without a border.
     */
    public Insets getInsets() {
        return border != null ? border.getBorderInsets(null) : new Insets(0, 0, 0, 0);
    }

    public Effect getEffect() {
        return effect;
    }

    public void setEffect(Effect effect) {
        this.effect = effect;
    }

    public float getEffectOpacity() {
        return effectOpacity;
    }

    public void setEffectOpacity(float effectOpacity) {
        this.effectOpacity = effectOpacity;
    }

    /**
     * SwingConstants LEFT, CENTER or RIGHT.
     */
    public int getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public void setHorizontalAlignment(int horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
    }

    /**
     * SwingConstants TOP, CENTER or BOTTOM.
     */
    public int getVerticalAlignment() {
        return verticalAlignment;
    }

    public void setVerticalAlignment(int verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
    }

    public Rendering getRendering() {
        return rendering;
    }

    public void setRendering(Rendering rendering) {
        this.rendering = rendering;
    }

    /**
     * Clipped text is not shown at all when fewer characters than this fit.
     */
    public int getMinimumCharactersToDisplay() {
        return minimumCharactersToDisplay;
    }

    public void setMinimumCharactersToDisplay(int minimumCharactersToDisplay) {
        this.minimumCharactersToDisplay = minimumCharactersToDisplay;
    }

    /**
     * The room the label is meant to fit; wrapped text breaks at its width.
     */
    public Dimension getDesiredSize() {
        return desiredSize;
    }

    public void setDesiredSize(Dimension desiredSize) {
        this.desiredSize = desiredSize;
    }

    public boolean isOpaque() {
        return opaque;
    }

    public void setOpaque(boolean opaque) {
        this.opaque = opaque;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The lines the text is painted in within the width, as the toolkit measures them: the
     * wrapped lines, where a word wider than the width gets a line of its own; or the one line,
     * cut off at the label's edge, and none when not even the minimum number of characters fits.
     */
    public static List<String> lines(String text, Rendering rendering, int minimumCharactersToDisplay, double width, ToDoubleFunction<String> measure) {
        text = text != null ? text : "";
        List<String> lines = new ArrayList<String>();
        if (rendering == Rendering.WordWrap) {
            String line = "";
            for (String word : text.split(" ")) {
                String candidate = line.isEmpty() ? word : line + " " + word;
                if (!line.isEmpty() && measure.applyAsDouble(candidate) > width) {
                    lines.add(line);
                    line = word;
                } else {
                    line = candidate;
                }
            }
            lines.add(line);
        } else if (minimumCharactersToDisplay <= 0 || measure.applyAsDouble(text.substring(0, Math.min(text.length(), minimumCharactersToDisplay))) <= width) {
            lines.add(text);
        }
        return lines;
    }
}
