package com.daltevex.utils;

import java.beans.PropertyChangeListener;

/**
 * A bean that tells listeners of the changes of its properties.
 */
public interface PropertyChange {

    void addPropertyChangeListener(PropertyChangeListener listener);

    void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(String propertyName, PropertyChangeListener listener);
}
