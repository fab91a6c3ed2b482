/*
 * Holds no value of its own. Reads and writes go straight to the selection, and every selection
 * change is re-sent to property listeners with the previous and current selections as the old and
 * new values.
 */
package com.daltevex.properties.implementation;

import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SingleSelectionEvent;

/**
 * Exposes the selected item of a {@link MutableSingleSelection} as a mutable property.
 */
public class SingleSelectionProperty<T> extends AbstractMutableProperty<T> implements MutableProperty<T> {
    private MutableSingleSelection<T> selection;

    public SingleSelectionProperty(MutableSingleSelection<T> selection) {
        this.selection = selection;
        // This listener is never removed, so the selection keeps this property reachable for as
        // long as the selection lives.
        selection.addSingleSelectionListener(new SingleSelectionListener<T>() {
            @Override
            public final void selectionChanged(SingleSelectionEvent<T> event) {
                notifyPropertyChanged(new PropertyEvent<T>(event.getPreviousSelection(), event.getCurrentSelection()));
            }
        });
    }

    @Override
    public void setValue(T value) {
        selection.setSelected(value);
    }

    @Override
    public T getValue() {
        return selection.getSelected();
    }
}
