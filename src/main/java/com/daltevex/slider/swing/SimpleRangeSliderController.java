package com.daltevex.slider.swing;

import com.daltevex.slider.RangeSliderModel;
import com.daltevex.slider.SliderBehavior;
import com.daltevex.slider.SwingSliderController;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Lets the mouse move a {@link JRangeSlider}: a handle moves its end of the range, the thumb moves
 * the whole range and a press beside the range steps it by its own width. Each end stays within
 * the model's limits for it, the range's width within the model's extent limits.
 */
public class SimpleRangeSliderController implements SliderBehavior {
    private final JRangeSlider slider;

    public SimpleRangeSliderController(JRangeSlider slider) {
        this(slider, false);
    }

    /**
     * @param resetOnDoubleClick whether a double click resets the model
     */
    public SimpleRangeSliderController(final JRangeSlider slider, boolean resetOnDoubleClick) {
        this.slider = slider;
        new SwingSliderController(slider.getRangeSliderModel(), slider, this);
        if (resetOnDoubleClick) {
            slider.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent event) {
                    if (event.getClickCount() == 2) {
                        slider.getRangeSliderModel().reset(slider);
                    }
                }
            });
        }
    }

    private static double clamp(double value, double low, double high) {
        return Math.max(low, Math.min(high, value));
    }

    public void minMoved(double min) {
        RangeSliderModel model = slider.getRangeSliderModel();
        double max = model.getCurrentMaximum();
        min = clamp(min, model.getLowerMinimumValue(), model.getLowerMaximumValue());
        min = clamp(min, max - model.getMaximumExtent(), max - model.getMinimumExtent());
        model.setValues(slider, min, max);
    }

    public void maxMoved(double max) {
        RangeSliderModel model = slider.getRangeSliderModel();
        double min = model.getCurrentMinimum();
        max = clamp(max, model.getUpperMinimumValue(), model.getUpperMaximumValue());
        max = clamp(max, min + model.getMinimumExtent(), min + model.getMaximumExtent());
        model.setValues(slider, min, max);
    }

    /**
     * Keeps the range's width and stops it at the bounds. Example: on 0..100, 20..40 moved to
     * 90..110 becomes 80..100.
     */
    public void rangeMoved(double min, double max) {
        RangeSliderModel model = slider.getRangeSliderModel();
        double extent = model.getCurrentMaximum() - model.getCurrentMinimum();
        double newMin = clamp(min, model.getLowerMinimumValue(), model.getUpperMaximumValue() - extent);
        model.setValues(slider, newMin, newMin + extent);
    }

    public void stepMinPressed() {
        step(-1);
    }

    public void stepMaxPressed() {
        step(1);
    }

    private void step(int direction) {
        RangeSliderModel model = slider.getRangeSliderModel();
        double extent = model.getCurrentMaximum() - model.getCurrentMinimum();
        rangeMoved(model.getCurrentMinimum() + direction * extent, model.getCurrentMaximum() + direction * extent);
    }
}
