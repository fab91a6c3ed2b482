/*
 * Wraps an immutable JavaFX colour, converting its [0, 1] double components to the 8-bit and
 * packed-ARGB values the cross-platform colour exposes, and back again; each derived colour is a
 * new wrapper.
 */
package com.daltevex.igraphics.javafx;

import com.daltevex.crossplatform.javafx.JavaFXFactory;
import com.daltevex.igraphics.AbstractCPColor;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPColorFactory;

import javafx.scene.paint.Color;

/**
 * A JavaFX colour; its components are held as doubles in [0, 1] and read as 8-bit values.
 */
public class JavaFXColor extends AbstractCPColor<Color> {

    private final Color nativeColor;

    public JavaFXColor(Color nativeColor) {
        this.nativeColor = nativeColor;
    }

    /**
     * @param rgba ARGB int, alpha in the high byte
     */
    public JavaFXColor(int rgba) {
        // Unpacks the int: for example, 0x80102030 gives r 16, g 32, b 48 and alpha 128.
        this((rgba >> 16) & 0xff, (rgba >> 8) & 0xff, rgba & 0xff, (rgba >>> 24) & 0xff);
    }

    public JavaFXColor(int r, int g, int b, int a) {
        // Color.rgb throws IllegalArgumentException for any component outside 0..255.
        this.nativeColor = Color.rgb(r, g, b, a / 255.0);
    }

    @Override
    public CPColorFactory<Color> getFactory() {
        return JavaFXFactory.getInstance();
    }

    @Override
    protected CPColor<Color> create(int rgba) {
        return new JavaFXColor(rgba);
    }

    @Override
    public int getRed() {
        // Rounding rather than truncating lets an int survive the round trip: 16 stored as 16/255
        // reads back as 16 even if the double is slightly off.
        return (int) Math.round(nativeColor.getRed() * 255);
    }

    @Override
    public int getGreen() {
        return (int) Math.round(nativeColor.getGreen() * 255);
    }

    @Override
    public int getBlue() {
        return (int) Math.round(nativeColor.getBlue() * 255);
    }

    @Override
    public int getAlpha() {
        return (int) Math.round(nativeColor.getOpacity() * 255);
    }

    @Override
    public int getRGB() {
        // Packs in the order the int constructor unpacks; an alpha of 128 or more makes the int
        // negative.
        return getAlpha() << 24 | getRed() << 16 | getGreen() << 8 | getBlue();
    }

    @Override
    public Color getNativeColor() {
        return nativeColor;
    }

    /**
     * Each HSB component is kept within [0, 1]; the result is opaque, as with the Swing colour.
     */
    @Override
    public CPColor<Color> brightenAndSaturate(float brightness, float saturation) {
        double b = Math.max(0, Math.min(1, nativeColor.getBrightness() + brightness));
        double s = Math.max(0, Math.min(1, nativeColor.getSaturation() + saturation));
        return new JavaFXColor(Color.hsb(nativeColor.getHue(), s, b));
    }

    /**
     * @param alpha within [0, 1]; 0.5 gives alpha 127, replacing the previous one
     */
    @Override
    public CPColor<Color> alpha(float alpha) {
        // Truncates rather than rounds; for 1.01 the result 257 is outside 0..255, and Color.rgb
        // rejects it.
        return new JavaFXColor(getRed(), getGreen(), getBlue(), (int) (255 * alpha));
    }

    @Override
    public boolean equals(Object o) {
        // Compares the wrapped JavaFX colours, so two wrappers built from the same ARGB int are
        // equal.
        return this == o || o != null && getClass() == o.getClass() && nativeColor.equals(((JavaFXColor) o).nativeColor);
    }

    @Override
    public String toString() {
        return "JavaFXColor{nativeColor=" + nativeColor + '}';
    }
}
