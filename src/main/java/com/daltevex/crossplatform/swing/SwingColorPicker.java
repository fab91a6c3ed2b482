/*
 * A JButton bound to a colour property: the listener repaints the background on each change of the
 * property, and the action listener writes the chooser's result back, which fires that listener
 * again. setProperty moves the listener from the old property to the new one, so one property at
 * most drives the button.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPColorPicker;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.swing.SwingColor;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.PropertyListener;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;

/**
 * A button filled with the colour of its property; a click opens a colour chooser whose choice
 * becomes the property's value. Without a property the button is disabled.
 */
public class SwingColorPicker extends AbstractSwingComponent<JComponent> implements CPColorPicker<JComponent, Color> {

    private final JButton nativeComponent = new JButton();
    /**
     * Null until setProperty gets a property; the button is disabled meanwhile, which keeps clicks
     * from reaching the action listener.
     */
    private MutableProperty<CPColor<Color>> property;

    private final PropertyListener<CPColor<Color>> listener = new PropertyListener<CPColor<Color>>() {
        @Override
        public void propertyChanged(PropertyEvent<CPColor<Color>> event) {
            show(event.getNewValue());
        }
    };

    public SwingColorPicker() {
        nativeComponent.setPreferredSize(new Dimension(32, 20));
        nativeComponent.setEnabled(false);
        nativeComponent.addActionListener(e -> {
            CPColor<Color> current = property.getValue();
            // The chooser starts at the current colour, or its own default when the property holds
            // none; a null result means the dialog was cancelled and the property is left
            // unchanged.
            Color chosen = JColorChooser.showDialog(nativeComponent, null, current != null ? current.getNativeColor() : null);
            if (chosen != null) {
                property.setValue(new SwingColor(chosen));
            }
        });
    }

    public SwingColorPicker(MutableProperty<CPColor<Color>> color) {
        this();
        setProperty(color);
    }

    public void setProperty(MutableProperty<CPColor<Color>> property) {
        if (this.property != null) {
            // Detaching first keeps the old property from still repainting this button after the
            // switch.
            this.property.removePropertyListener(listener);
        }
        this.property = property;
        nativeComponent.setEnabled(property != null);
        if (property != null) {
            property.addPropertyListener(listener);
            // Shows the current value at once, since the listener only reacts to later changes.
            show(property.getValue());
        }
    }

    private void show(CPColor<Color> color) {
        // A null colour clears the button's own background.
        nativeComponent.setBackground(color != null ? color.getNativeColor() : null);
    }

    @Override
    public JComponent getNativeComponent() {
        return nativeComponent;
    }
}
