/*
 * Wraps an immutable java.awt.Color as a cross-platform colour; each adjustment returns a new
 * SwingColor instead of changing this one, and the factory is the shared SwingFactory.
 */
package com.daltevex.igraphics.swing;

import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.igraphics.AbstractCPColor;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPColorFactory;

import java.awt.Color;

public class SwingColor extends AbstractCPColor<Color> {

    private final Color nativeColor;

    public SwingColor(Color nativeColor) {
        assert nativeColor != null;
        this.nativeColor = nativeColor;
    }

    /**
     * java.awt.Color reads this int as alpha in bits 24-31, then red, green and blue, so
     * 0x80FF0000 is half-transparent red.
     */
    public SwingColor(int rgba) {
        this.nativeColor = new Color(rgba, true);
    }

    public SwingColor(int r, int g, int b) {
        this.nativeColor = new Color(r, g, b);
    }

    public SwingColor(int r, int g, int b, int a) {
        this.nativeColor = new Color(r, g, b, a);
    }

    @Override
    public CPColorFactory<Color> getFactory() {
        return SwingFactory.getInstance();
    }

    @Override
    protected CPColor<Color> create(int rgba) {
        return new SwingColor(rgba);
    }

    @Override
    public int getRed() {
        return nativeColor.getRed();
    }

    @Override
    public int getGreen() {
        return nativeColor.getGreen();
    }

    @Override
    public int getBlue() {
        return nativeColor.getBlue();
    }

    @Override
    public int getAlpha() {
        return nativeColor.getAlpha();
    }

    @Override
    public int getRGB() {
        return nativeColor.getRGB();
    }

    @Override
    public Color getNativeColor() {
        return this.nativeColor;
    }

    @Override
    public CPColor<Color> brightenAndSaturate(float brightness, float saturation) {
        // RGBtoHSB drops alpha and getHSBColor builds an opaque colour, so the result is always
        // fully opaque. Each shift is clamped to 0..1: brightness 0.3 on a value of 0.9 gives 1,
        // not 1.2.
        float[] hsb = java.awt.Color.RGBtoHSB(getRed(), getGreen(), getBlue(), null);
        if (brightness != 0) {
            hsb[2] = Math.max(0, Math.min(1, hsb[2] + brightness));
        }
        if (saturation != 0) {
            hsb[1] = Math.max(0, Math.min(1, hsb[1] + saturation));
        }
        return new SwingColor(java.awt.Color.getHSBColor(hsb[0], hsb[1], hsb[2]));
    }

    @Override
    public CPColor<Color> alpha(float alpha) {
        // The scaled fraction is truncated, so 0.5 gives alpha 127; values outside 0..1 give an
        // alpha that java.awt.Color rejects with IllegalArgumentException.
        return new SwingColor(getRed(), getGreen(), getBlue(), (int) (255 * alpha));
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SwingColor that = (SwingColor) o;

        // Equality rests only on the wrapped Color, which compares its packed ARGB value.
        return nativeColor != null ? nativeColor.equals(that.nativeColor) : that.nativeColor == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (nativeColor != null ? nativeColor.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SwingColor{" +
                "nativeColor=" + nativeColor +
                '}';
    }
}
