/*
 * Gives single-valued mutable properties one-way and two-way binding. Listeners on the source copy
 * each new value in through setValue, and the two-way form adds a listener here that writes back
 * into the source.
 */
package com.daltevex.properties.implementation;

import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.Property;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.PropertyListener;

public abstract class AbstractMutableProperty<T> extends AbstractProperty<T> implements MutableProperty<T> {

    public void bind(Property<T> source) {
        source.addPropertyListener(new PropertyListener<T>() {
            @Override
            public final void propertyChanged(PropertyEvent<T> event) {
                setValue(event.getNewValue());
            }
        });

        setValue(source.getValue());
    }


    public void bindBidirectional(final MutableProperty<T> source) {
        source.addPropertyListener(new PropertyListener<T>() {
            @Override
            public final void propertyChanged(PropertyEvent<T> event) {
                setValue(event.getNewValue());
            }
        });

        addPropertyListener(new PropertyListener<T>() {
            @Override
            public final void propertyChanged(PropertyEvent<T> event) {
                source.setValue(event.getNewValue());
            }
        });
        // Synced last. When the source's setValue ignores an identical reference, as
        // SimpleProperty's does, the echo through the write-back listener stops at the source.
        setValue(source.getValue());
    }
}
