/*
 * Exposes a font picker through the cross-platform interface. A single native component is created
 * with the object and returned by getNativeComponent. The one-argument constructor runs the
 * no-argument one first, then passes the font property to setProperty.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPFontPicker;
import com.daltevex.igraphics.CPFont;
import com.daltevex.properties.MutableProperty;

import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

public class SwingFontPicker extends AbstractSwingComponent<JComponent> implements CPFontPicker<JComponent, Font> {

    private final JComponent nativeComponent = new JCheckBox();

    public SwingFontPicker() {

    }

    public SwingFontPicker(MutableProperty<CPFont<Font>> font) {
        this();
        setProperty(font);
    }

    public void setProperty(MutableProperty<CPFont<Font>> property) {

    }

    @Override
    public JComponent getNativeComponent() {
        return nativeComponent;
    }
}
