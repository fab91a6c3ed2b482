/*
 * A numeric spinner whose value of type V is bound to a property or a bounded interval, or set
 * directly, with its format, limits and enabling adjustable.
 */
package com.daltevex.crossplatform;

import com.daltevex.format.CPFormat;
import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.properties.MutableProperty;

public interface CPSpinner<Component, V extends Number> extends CPComponent<Component> {
    void setProperty(MutableProperty<V> property);

    void setBoundedInterval(MutableBoundedInterval interval);

    void setValue(V value);

    void setFormat(CPFormat format);

    void setEnabled(boolean enabled);

    void setMinimum(Comparable minimum);

    void setMaximum(Comparable maximum);
}
