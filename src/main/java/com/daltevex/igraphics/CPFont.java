package com.daltevex.igraphics;

/**
 * A font of a toolkit.
 *
 * @param <Font> the toolkit's font type
 */
public interface CPFont<Font> {

    enum Weight {
        NORMAL, BOLD
    }

    Font getNativeFont();

    double getSize2D();

    CPFont<Font> deriveFontSize(double fontSize);

    CPFont<Font> deriveFontWeight(Weight weight);
}
