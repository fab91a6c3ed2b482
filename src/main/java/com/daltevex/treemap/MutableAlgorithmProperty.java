/*
 * Holds the selected layout algorithm as a mutable property. Edits made inside that algorithm's
 * own properties are re-sent as change events of this property.
 */
package com.daltevex.treemap;

import com.daltevex.properties.PropertiesListener;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.implementation.AbstractMutableProperty;

public class MutableAlgorithmProperty extends AbstractMutableProperty<Algorithm> {

    private Algorithm algorithm;

    /**
     * Field initializers run before this constructor body, so the listener already exists when
     * setValue registers it here.
     */
    public MutableAlgorithmProperty(final Algorithm algorithm) {
        setValue(algorithm);
    }

    @Override
    public void setValue(final Algorithm algorithm) {
        // The listener is detached from the replaced algorithm first, so its later property edits
        // no longer reach this property.
        if (this.algorithm != null) {
            if (this.algorithm.getProperties() != null) {
                this.algorithm.getProperties().removePropertiesListener(listener);
            }
        }

        final Algorithm oldAlgorithm = this.algorithm;
        this.algorithm = algorithm;

        if (this.algorithm != null) {
            if (this.algorithm.getProperties() != null) {
                this.algorithm.getProperties().addWeakPropertiesListener(listener);
            }
        }

        // An event fires on every call, even when the same algorithm is set again.
        notifyPropertyChanged(new PropertyEvent<Algorithm>(oldAlgorithm, this.algorithm));
    }

    @Override
    public Algorithm getValue() {
        return algorithm;
    }

    /**
     * Internal edits are reported with a null old value, because the algorithm instance itself is
     * unchanged.
     */
    private final PropertiesListener listener = new PropertiesListener() {
        public void propertyChanged(final Object source, final PropertyEvent event) {
            notifyPropertyChanged(new PropertyEvent<Algorithm>(null, algorithm));
        }
    };
}
