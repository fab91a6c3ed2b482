/*
 * Presents a Swing JSpinner as a cross-platform numeric spinner. Its model comes either from a
 * mutable numeric property, through PropertyNumberSpinnerModel, or from a mutable bounded
 * interval, through BoundedIntervalSpinnerModel. Each constructor runs the no-argument one first,
 * so the JSpinner exists before its model is set.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPSpinner;
import com.daltevex.format.CPFormat;
import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.interval.adapter.BoundedIntervalSpinnerModel;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.swing.PropertyNumberSpinnerModel;

import javax.swing.JComponent;
import javax.swing.JSpinner;

/**
 * CPSpinner implementation for Java-Swing.
 *
 */
public class SwingSpinner<V extends Number> extends AbstractSwingComponent<JComponent> implements CPSpinner<JComponent, V> {
    private final JSpinner nativeComponent;

    public SwingSpinner() {
        nativeComponent = new JSpinner();
    }

    public SwingSpinner(MutableProperty<V> value) {
        this();
        setProperty(value);
    }

    public SwingSpinner(MutableBoundedInterval interval) {
        this();
        setBoundedInterval(interval);
    }

    @Override
    public void setProperty(MutableProperty<V> property) {
        // Setting a property or an interval replaces the whole model. Whichever of setProperty and
        // setBoundedInterval is called last decides where values are read and written.
        nativeComponent.setModel(new PropertyNumberSpinnerModel<V>(property));
    }

    @Override
    public void setBoundedInterval(MutableBoundedInterval interval) {
        nativeComponent.setModel(new BoundedIntervalSpinnerModel(interval));
    }

    @Override
    public void setValue(V value) {
        nativeComponent.setValue(value);
    }

    @Override
    public void setFormat(CPFormat format) {
    }

    @Override
    public void setEnabled(boolean enabled) {
    }

    @Override
    public void setMinimum(Comparable minimum) {
    }

    @Override
    public void setMaximum(Comparable maximum) {
    }

    @Override
    public JComponent getNativeComponent() {
        return nativeComponent;
    }
}
