package com.daltevex.igraphics;

/**
 * Creates the fonts of a toolkit.
 *
 * @param <Font> the toolkit's font type
 */
public interface CPFontFactory<Font> {
    CPFont<Font> createFont(String family, int style, int size);

    CPFont<Font> createFontFamily(String family);

    /**
     * @param font a description such as "Dialog-bold-12"
     */
    CPFont<Font> decodeFont(String font);

    CPFont<Font> createDefaultFont();
}
