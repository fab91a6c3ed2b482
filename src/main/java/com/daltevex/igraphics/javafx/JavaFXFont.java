package com.daltevex.igraphics.javafx;

import com.daltevex.igraphics.CPFont;

import javafx.scene.text.Font;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;

/**
 * A JavaFX font. JavaFX names the weight and posture only in the font's style ("Bold Italic"), so
 * they are read from there when a font is derived.
 */
public class JavaFXFont implements CPFont<Font> {

    private final Font nativeFont;

    public JavaFXFont(Font nativeFont) {
        this.nativeFont = nativeFont;
    }

    @Override
    public Font getNativeFont() {
        return nativeFont;
    }

    @Override
    public double getSize2D() {
        return nativeFont.getSize();
    }

    @Override
    public CPFont<Font> deriveFontSize(double fontSize) {
        return new JavaFXFont(Font.font(nativeFont.getFamily(), isBold() ? FontWeight.BOLD : FontWeight.NORMAL, posture(), fontSize));
    }

    /**
     * Italic is kept either way.
     */
    @Override
    public CPFont<Font> deriveFontWeight(Weight weight) {
        return new JavaFXFont(Font.font(nativeFont.getFamily(), weight == Weight.BOLD ? FontWeight.BOLD : FontWeight.NORMAL, posture(), nativeFont.getSize()));
    }

    private boolean isBold() {
        return nativeFont.getStyle().toLowerCase().contains("bold");
    }

    private FontPosture posture() {
        return nativeFont.getStyle().toLowerCase().contains("italic") ? FontPosture.ITALIC : FontPosture.REGULAR;
    }

    /**
     * Text such as "System-bolditalic-12", as the Swing font writes it.
     */
    @Override
    public String toString() {
        boolean italic = posture() == FontPosture.ITALIC;
        String style = isBold() ? (italic ? "bolditalic" : "bold") : (italic ? "italic" : "plain");
        return nativeFont.getFamily() + "-" + style + "-" + (int) nativeFont.getSize();
    }
}
