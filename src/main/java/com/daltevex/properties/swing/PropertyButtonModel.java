package com.daltevex.properties.swing;

import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.PropertyListener;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JToggleButton;

/**
 * Generic implementation of a {@code ButtonModel} for editing a {@code Property}.
 * This is especially useful in combination with {@code AbstractButton}s.
 * <pre><code>
 * BooleanProperty flag = new BooleanPropertyImpl();
 * JCheckBox checkBox = new JCheckBox(new PropertyButtonModel&lt;Boolean&gt;(flag, Boolean.TRUE, Boolean.FALSE));
 * checkBox.setText("Do Something");
 * </code></pre>
 *
 */
public class PropertyButtonModel<V> extends JToggleButton.ToggleButtonModel {

    /**
     * The value assigned to the property only if the button is selected.
     */
    private V selectedValue;

    /**
     * The value assigned to the property only if the button is <b>not</b> selected.
     */
    private V unselectedValue;

    /**
     * The underlying property of this button model.
     */
    private MutableProperty<V> property;

    /**
     * {@code true} while the button is being synced from the property.
     */
    private boolean updatingFromProperty;

    /**
     * Creates a button model with a selection property.
     * When the button is selected the {@code selected} value will be set on the property.
     * When the button is <b>not</b> selected the {@code unselected} value will be set on the property.
     *
     * @param selection the property to update
     * @param selected the value to set if the button is selected
     * @param unselected the value to assign if the button is <b>not</b> selected
     */
    public PropertyButtonModel(final MutableProperty<V> selection, final V selected, final V unselected) {
        // The item listener is attached only after the initial setSelected, so syncing the button
        // from the property does not write a value back into the property.
        this.selectedValue = selected;
        this.unselectedValue = unselected;
        // Set new property and update button
        if (this.property != selection) {

            // Disconnect old property
            if (this.property != null) {
                this.property.removePropertyListener(propertyListener);
            }

            // Now set the new property
            this.property = selection;

            // Add listener to new property
            property.addPropertyListener(propertyListener);

            // Update button state
            setSelected(matchesSelected(selection.getValue()));

            addItemListener(itemListener);
        }
    }

    /**
     * Returns {@code true} if the selected value matches
     * the input parameter provided
     * @param currentValue the value to be compared against
     *                     the {@code selectedValue}
     */
    final boolean matchesSelected(final V currentValue) {
        // A null current value throws NullPointerException. Any value other than selectedValue
        // leaves the button unselected, not only unselectedValue.
        return currentValue.equals(selectedValue);
    }

    /**
     * Returns the {@code selectedValue} if the parameter is {@code true},
     * and returns the {@code unselectedValue} if the parameter is {@code false}.
     */
    final V valueFor(final boolean selected) {
        return selected ? selectedValue : unselectedValue;
    }

    /**
     * ItemListener to handle the business logic when the button changes its state.
     */
    private ItemListener itemListener = new ItemListener() {
        // Also runs when propertyListener changes the selection; in that case nothing is written
        // back, so a value assigned elsewhere is kept.
        @Override
        public final void itemStateChanged(final ItemEvent e) {
            if (updatingFromProperty) {
                return;
            }
            // Assign the value to the property depending whether this button is now selected or not
            property.setValue(valueFor(isSelected()));
        }
    };

    /**
     * Keeps the button in step with changes made elsewhere; setSelected with an unchanged state
     * fires no item event, so no write-back follows.
     */
    private final PropertyListener<V> propertyListener = new PropertyListener<V>() {
        @Override
        public final void propertyChanged(final PropertyEvent<V> e) {
            updatingFromProperty = true;
            try {
                setSelected(matchesSelected(e.getNewValue()));
            } finally {
                updatingFromProperty = false;
            }
        }
    };

}
