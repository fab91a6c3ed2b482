/*
 * Presents a Swing JSlider as a cross-platform slider. Its range and position come from a mutable
 * bounded interval, bridged into the slider's model by a BoundedIntervalAdapter.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPSlider;
import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.properties.MutableProperty;

import javax.swing.JComponent;
import javax.swing.JSlider;

public class SwingSlider extends AbstractSwingComponent<JComponent> implements CPSlider<JComponent> {
    private final JSlider nativeComponent;

    public SwingSlider() {
        nativeComponent = new JSlider();
    }

    public SwingSlider(MutableBoundedInterval interval) {
        this();
        setInterval(interval);
    }

    @Override
    public void setMinimum(double minimum) {
    }

    @Override
    public void setMaximum(double maximum) {
    }

    @Override
    public void setProperty(MutableProperty<Number> property) {
    }

    @Override
    public void setInterval(MutableBoundedInterval interval) {
        // Each call builds a fresh adapter and replaces the slider's model, so only the most
        // recently set interval drives the slider.
        nativeComponent.setModel(new BoundedIntervalAdapter(interval, false));
    }

    @Override
    public JComponent getNativeComponent() {
        return nativeComponent;
    }

}
