/*
 * A text label whose text, font and visibility are read or set without naming the toolkit.
 */
package com.daltevex.crossplatform;

import com.daltevex.igraphics.CPFont;

public interface CPLabel<Component, Font> extends CPComponent<Component> {
    String getText();

    void setText(String text);

    CPFont<Font> getFont();

    void setFont(CPFont<Font> font);

    void setVisible(boolean visible);
}
