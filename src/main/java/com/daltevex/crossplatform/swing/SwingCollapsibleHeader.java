/*
 * Shows a section header as a toggle button kept in step with a Boolean collapsed property, where
 * a pressed button means the section is expanded. A property listener copies each change to the
 * button, and an item listener writes the button's new state back to the property.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPCollapsibleHeader;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.PropertyListener;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

public class SwingCollapsibleHeader extends AbstractSwingComponent<JComponent> implements CPCollapsibleHeader<JComponent> {

    private final JToggleButton button;

    public SwingCollapsibleHeader(String text, final MutableProperty<Boolean> collapsedProperty) {
        button = new JToggleButton(text) {
            @Override
            public void updateUI() {
                // The client property is set after super.updateUI, so it is present whenever the
                // UI delegate is installed, including the first time during construction.
                super.updateUI();
                this.putClientProperty("JButton.segmentPosition", "middle");
            }
        };
        // Inverted: a collapsed value of false starts the button selected. This runs before the
        // item listener is added, so the starting state is not written back to the property.
        button.setSelected(!collapsedProperty.getValue());

        // Synchronize property and button state
        collapsedProperty.addPropertyListener(new PropertyListener<Boolean>() {
            @Override
            public void propertyChanged(PropertyEvent<Boolean> event) {
                button.setSelected(!collapsedProperty.getValue());
            }
        });
        button.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    collapsedProperty.setValue(false);
                } else if (e.getStateChange() == ItemEvent.DESELECTED) {
                    collapsedProperty.setValue(true);
                }
            }
        });
        button.setHorizontalAlignment(SwingConstants.CENTER);
    }

    @Override
    public JComponent getNativeComponent() {
        return button;
    }
}
