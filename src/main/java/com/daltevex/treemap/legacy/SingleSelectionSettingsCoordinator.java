/*
 * Keeps one settings property and a single-selection model in step in both directions, and
 * subclasses supply get and set for the setting's value. A properties listener pushes get() into
 * the selection when the named property changes. A selection listener writes the new choice back
 * through set. After both listeners are registered, the constructor seeds the selection from
 * get().
 */
package com.daltevex.treemap.legacy;

import com.daltevex.properties.PropertiesListener;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.SingleSelection;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SingleSelectionEvent;
import com.daltevex.treemap.TreeMapFieldSettings;
import com.daltevex.treemap.TreeMapSettings;

public abstract class SingleSelectionSettingsCoordinator<T> {

    public SingleSelectionSettingsCoordinator(final TreeMapSettings treeMapSettings, final String property, final MutableSingleSelection<T> selection) {

        treeMapSettings.getProperties().addPropertiesListener(new PropertiesListener() {
            public void propertyChanged(Object source, PropertyEvent event) {
                // Compares the property name with the event source, so changes to other properties
                // are ignored.
                if (property.equals(source)) {
                    selection.setSelected(get());
                }
            }
        });

        selection.addSingleSelectionListener(new SingleSelectionListener<T>() {
            public void selectionChanged(SingleSelectionEvent<T> event) {
                set(((SingleSelection<T>) event.getModel()).getSelected());
            }
        });

        // This runs inside the superclass constructor, so get cannot rely on subclass instance
        // fields, which have not been initialized yet.
        selection.setSelected(get());
    }

    /**
     * Applies the same wiring to field settings instead of tree map settings.
     */
    public SingleSelectionSettingsCoordinator(final TreeMapFieldSettings treeMapFieldSettings, final String property, final MutableSingleSelection<T> selection) {

        treeMapFieldSettings.getProperties().addPropertiesListener(new PropertiesListener() {
            public void propertyChanged(Object source, PropertyEvent event) {
                if (property.equals(source)) {
                    selection.setSelected(get());
                }
            }
        });

        selection.addSingleSelectionListener(new SingleSelectionListener<T>() {
            public void selectionChanged(SingleSelectionEvent<T> event) {
                set(((SingleSelection<T>) event.getModel()).getSelected());
            }
        });

        selection.setSelected(get());
    }

    /**
     * Reads the current setting value and is called at construction and on every change to the
     * property.
     */
    public abstract T get();

    /**
     * Stores the value the user selected into the settings.
     */
    public abstract void set(T value);

}
