package com.daltevex.properties.swing;

import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.PropertyListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Implementation of {@code ComboBoxModel} for editing a {@code Property}.
 *
 */
public class PropertyComboBoxModel<E> extends DefaultComboBoxModel {

    /**
     * Creates a combobox backed by individual objects.
     *
     * @param selection a property that contains the selected value
     * @param values the individual items to be included in this list
     */
    public PropertyComboBoxModel(final MutableProperty<E> selection, final Iterable<E> values) {
        // Items are added before binding. Selecting the first added element fires contentsChanged,
        // but that does not reach the property.
        for (E value : values) {
            addElement(value);
        }
        bindSelection(selection);
    }

    /**
     * Creates a combobox backed by an array of objects.
     *
     * @param selection a property that contains the selected value
     * @param values the individual items to be included in this list
     */
    public PropertyComboBoxModel(final MutableProperty<E> selection, final E ... values) {
        for (E value : values) {
            addElement(value);
        }
        bindSelection(selection);
    }

    private void bindSelection(final MutableProperty<E> selection) {
        // Property listener changes combobox
        selection.addPropertyListener(new PropertyListener<E>() {
            @Override
            public final void propertyChanged(final PropertyEvent<E> e) {
                // A changed selection fires contentsChanged, which writes the same value back into
                // the property.
                setSelectedItem(e.getNewValue());
            }
        });
        // The initial selection comes from the property and may be a value not in the list. The
        // data listener is added after it, so this does not write back.
        setSelectedItem(selection.getValue());

        addListDataListener(new ListDataListener() {
            @Override
            public final void intervalAdded(final ListDataEvent e) {
                // Nothing to do
            }

            @Override
            public final void intervalRemoved(final ListDataEvent e) {
                // Nothing to do
            }

            @Override
            public final void contentsChanged(final ListDataEvent e) {
                // Assign the selected value to the property to trigger property listeners
                selection.setValue((E) getSelectedItem());
            }
        });
    }
}
