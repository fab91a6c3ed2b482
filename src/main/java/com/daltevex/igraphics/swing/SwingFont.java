/*
 * Wraps a java.awt.Font as a cross-platform font; size and weight changes derive new SwingFont
 * objects and leave this one unchanged.
 */
package com.daltevex.igraphics.swing;

import com.daltevex.igraphics.CPFont;

import java.awt.Font;

public class SwingFont implements CPFont<Font> {

    private final Font nativeFont;

    public SwingFont(Font nativeFont) {
        this.nativeFont = nativeFont;
    }

    public SwingFont(String name, int style, int size) {
        this.nativeFont = new Font(name, style, size);
    }

    @Override
    public Font getNativeFont() {
        return nativeFont;
    }

    @Override
    public double getSize2D() {
        return nativeFont.getSize2D();
    }

    @Override
    public CPFont<Font> deriveFontSize(double fontSize) {
        return new SwingFont(nativeFont.deriveFont((float) fontSize));
    }

    @Override
    public CPFont<Font> deriveFontWeight(Weight weight) {
        // Only the bold bit is touched, so italic survives: BOLD|ITALIC with NORMAL becomes
        // ITALIC. A weight matched by neither case keeps the style, and deriveFont(int) keeps the
        // size.
        int style = nativeFont.getStyle();
        switch (weight) {
            case NORMAL:
                if ((style & Font.BOLD) == Font.BOLD)
                    style ^= Font.BOLD;
                break;
            case BOLD:
                style |= Font.BOLD;
                break;
        }
        return new SwingFont(nativeFont.deriveFont(style));
    }

    @Override
    public String toString() {
        final String strStyle;
        if (nativeFont.isBold()) {
            strStyle = nativeFont.isItalic() ? "bolditalic" : "bold";
        } else {
            strStyle = nativeFont.isItalic() ? "italic" : "plain";
        }

        // Gives name-style-size with a whole-point size, such as Dialog-bold-12.
        return nativeFont.getName() + "-" + strStyle + "-" + nativeFont.getSize();
    }
}
