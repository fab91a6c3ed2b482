/*
 * Presents a Swing JLabel as a cross-platform label. Text is read and written directly on the
 * JLabel. The font is kept as the cross-platform font object, and its native AWT font is pushed to
 * the label.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPLabel;
import com.daltevex.igraphics.CPFont;

import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Implemenation of a cross-platform label as a Swing widget. CPFormat and Styles are not yet supported.
 *
 */
public class SwingLabel extends AbstractSwingComponent<JComponent> implements CPLabel<JComponent, Font> {
    private final JLabel nativeComponent;
    private CPFont<Font> font;

    public SwingLabel(String text) {
        nativeComponent = new JLabel(text);
    }

    public String getText() {
        return nativeComponent.getText();
    }

    public void setText(String text) {
        nativeComponent.setText(text);
    }

    /**
     * Returns the last font passed to setFont, or null before the first call; the JLabel's own
     * default font is not reported here.
     */
    public CPFont<Font> getFont() {
        return font;
    }

    public void setFont(CPFont<Font> font) {
        this.font = font;
        nativeComponent.setFont(font.getNativeFont());
    }

    public void setVisible(boolean visible) {
        nativeComponent.setVisible(visible);
    }

    @Override
    public JComponent getNativeComponent() {
        return nativeComponent;
    }
}
