/*
 * Gives array-valued mutable properties one-way and two-way binding to another property. Each
 * method subscribes to the source, so every new array the source publishes is copied in through
 * setValue. The two-way form also pushes this property's own events back into the source.
 */
package com.daltevex.properties.implementation;

import com.daltevex.properties.MutableListProperty;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.Property;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.PropertyListener;

public abstract class AbstractMutableListProperty<T> extends AbstractListProperty<T> implements MutableListProperty<T> {

    public void bind(Property<T[]> source) {
        source.addPropertyListener(new PropertyListener<T[]>() {
            @Override
            public final void propertyChanged(PropertyEvent<T[]> event) {
                setValue(event.getNewValue());
            }
        });
        // Initial copy after subscribing, so this property starts with the source's current array
        // rather than waiting for the source's next change.
        setValue(source.getValue());
    }


    public void bindBidirectional(final MutableProperty<T[]> source) {
        source.addPropertyListener(new PropertyListener<T[]>() {
            @Override
            public final void propertyChanged(PropertyEvent<T[]> event) {
                setValue(event.getNewValue());
            }
        });

        addPropertyListener(new PropertyListener<T[]>() {
            @Override
            public final void propertyChanged(PropertyEvent<T[]> event) {
                source.setValue(event.getNewValue());
            }
        });
        setValue(source.getValue());
    }
}
