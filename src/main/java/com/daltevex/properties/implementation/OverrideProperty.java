/*
 * Shows either a default property's value or an override's value, chosen by a Boolean switch
 * property. The override is made on demand and seeded with the current default value. Listeners on
 * the switch, the default and the override turn their changes into events here only when the
 * visible value moves. Default changes pass through while the switch is off, and override changes
 * pass through while it is on.
 */
package com.daltevex.properties.implementation;

import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.PropertyListener;

public class OverrideProperty<T> extends AbstractMutableProperty<T> {

    private final MutableProperty<Boolean> overrideDefaults;

    protected final MutableProperty<T> defaultProperty;

    private MutableProperty<T> overrideProperty;

    public OverrideProperty(MutableProperty<Boolean> overrideDefaults, MutableProperty<T> defaultProperty) {
        this.overrideDefaults = overrideDefaults;
        this.defaultProperty = defaultProperty;

        // E.g. default "a" and override "b": switching on sends a to b, and switching off sends b
        // to a. With no override yet, or with both holding the same reference, nothing is sent.
        overrideDefaults.addPropertyListener(new PropertyListener<Boolean>() {
            @Override
            public final void propertyChanged(PropertyEvent<Boolean> event) {
                final T baseValue = defaultProperty.getValue();
                final T currentValue = overrideProperty != null ? overrideProperty.getValue() : baseValue;
                if (baseValue != currentValue) {
                    if (event.getNewValue()) {
                        notifyPropertyChanged(new PropertyEvent<T>(baseValue, currentValue));
                    } else {
                        notifyPropertyChanged(new PropertyEvent<T>(currentValue, baseValue));
                    }
                }
            }
        });

        defaultProperty.addPropertyListener(new PropertyListener<T>() {
            @Override
            public final void propertyChanged(PropertyEvent<T> event) {
                if (!overrideDefaults.getValue()) {
                    notifyPropertyChanged(new PropertyEvent<T>(event.getOldValue(), event.getNewValue()));
                }
            }
        });
    }

    /**
     * Creates the override on the first call, so even a read through this getter makes an override
     * exist.
     */
    public MutableProperty<T> getOverrideProperty() {
        if (overrideProperty == null) {
            overrideProperty = createOverrideProperty();
        }

        return overrideProperty;
    }

    protected MutableProperty<T> createOverrideProperty() {
        return addProperty(SimpleProperty.newInstance(defaultProperty.getValue()));
    }

    protected MutableProperty<T> addProperty(MutableProperty<T> overrideProperty) {
        overrideProperty.addPropertyListener(overrideListener);
        return overrideProperty;
    }

    protected void removeProperty(MutableProperty<T> overrideProperty) {
        overrideProperty.removePropertyListener(overrideListener);
    }

    @Override
    public void setValue(T value) {
        // While on, the write goes to the override, creating it first if needed. While off, it
        // changes the default itself.
        if (overrideDefaults.getValue()) {
            getOverrideProperty().setValue(value);
        } else {
            defaultProperty.setValue(value);
        }
    }

    @Override
    public T getValue() {
        if (overrideDefaults.getValue() && overrideProperty != null) {
            return overrideProperty.getValue();
        } else {
            return defaultProperty.getValue();
        }
    }

    /**
     * Returns null when the switch is off or no override exists; that can't be told apart from an
     * override holding null.
     */
    public T getOverrideValue() {
        if (overrideDefaults.getValue() && overrideProperty != null) {
            return overrideProperty.getValue();
        } else {
            return null;
        }
    }

    /**
     * Shared instance, so removeProperty can detach the same listener that addProperty attached.
     */
    private PropertyListener<T> overrideListener = new PropertyListener<T>() {
        public final void propertyChanged(PropertyEvent<T> event) {
            if (overrideDefaults.getValue()) {
                notifyPropertyChanged(new PropertyEvent<T>(event.getOldValue(), event.getNewValue()));
            }
        }
    };

    /**
     * When the switch is on and an override exists, the visible value falls back to the default;
     * e.g. override "b" over default "a" sends b to a. When the switch is off, the override is
     * dropped quietly, since the default was already shown.
     */
    public void reset() {
        if (overrideDefaults.getValue() && overrideProperty != null) {
            final T baseValue = overrideProperty.getValue();
            final T currentValue = defaultProperty.getValue();
            removeProperty(overrideProperty);
            overrideProperty = null;

            if (baseValue != currentValue) {
                notifyPropertyChanged(new PropertyEvent<T>(baseValue, currentValue));
            }
        }

        if (overrideProperty != null) {
            removeProperty(overrideProperty);
        }
        overrideProperty = null;
    }
}
