package com.daltevex.crossplatform.javafx.property;

import com.daltevex.properties.MutableProperty;

import java.util.function.Function;

import javafx.beans.property.Property;
import javafx.beans.value.ObservableValue;

/**
 * Joins the project's properties with JavaFX properties.
 */
public final class JavaFXPropertyHelper {

    private JavaFXPropertyHelper() {
    }

    /**
     * The two properties follow each other; the project's property's value wins at bind time.
     */
    public static <T> void bindBidirectional(MutableProperty<T> property, Property<T> fxProperty) {
        final boolean[] updating = {false};
        fxProperty.setValue(property.getValue());
        property.addPropertyListener(event -> {
            if (!updating[0]) {
                updating[0] = true;
                try {
                    fxProperty.setValue(event.getNewValue());
                } finally {
                    updating[0] = false;
                }
            }
        });
        fxProperty.addListener((observable, oldValue, newValue) -> {
            if (!updating[0]) {
                updating[0] = true;
                try {
                    property.setValue(newValue);
                } finally {
                    updating[0] = false;
                }
            }
        });
    }

    /**
     * From now on, each change of the JavaFX value sets the property to its conversion; the
     * property's current value is left as it is.
     */
    public static <S, T> void bind(ObservableValue<S> source, MutableProperty<T> target, Function<S, T> conversion) {
        source.addListener((observable, oldValue, newValue) -> target.setValue(conversion.apply(newValue)));
    }
}
