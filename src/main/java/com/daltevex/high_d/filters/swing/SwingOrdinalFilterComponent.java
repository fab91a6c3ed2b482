/*
 * Turns one numeric column into a horizontal range slider with a bold title, and pushes slider
 * changes into the column's ordinal dimension. The slider edits a bounded interval that spans the
 * column's unfiltered minimum and maximum. Each change to the interval either narrows the
 * dimension to the selected range or, at full range, clears its filter. It then refreshes the
 * title, which shows an asterisk while the dimension is inactive.
 */
package com.daltevex.high_d.filters.swing;

import com.daltevex.crossplatform.swing.AbstractSwingComponent;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.format.CPFormat;
import com.daltevex.high_d.filters.AbstractOrdinalFilterComponent;
import com.daltevex.interval.IntervalEvent;
import com.daltevex.interval.IntervalListener;
import com.daltevex.interval.SimpleBoundedInterval;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.subset.OrdinalDimension;
import com.daltevex.slider.BoundedIntervalRangeSliderAdapter;
import com.daltevex.slider.swing.JRangeSlider;
import com.daltevex.slider.swing.SimpleRangeSliderController;
import com.daltevex.visual.Visual;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.text.Format;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class SwingOrdinalFilterComponent<R, C, V> extends AbstractOrdinalFilterComponent<JComponent, Format, Color, R, C, V> {

    private final JPanel panel;

    private final JLabel label;
    private String labelText;

    private final SimpleBoundedInterval interval;

    public SwingOrdinalFilterComponent(DataFrame<R, C, V> unfilteredDataFrame, C column, OrdinalDimension<R, C, V> dimension, Visual<Color, R, C> visual) {
        super(SwingFactory.getInstance(), dimension);

        Number min = unfilteredDataFrame.getMin(column).getValue();
        Number max = unfilteredDataFrame.getMax(column).getValue();
        double minimum;
        double maximum;
        // A column that has no min or no max falls back to a 0..0 interval.
        if (min == null || max == null) {
        	min = 0.0;
        	max = 0.0;
        	minimum = min.doubleValue();
        	maximum = max.doubleValue();
        } else {
        	minimum = min.doubleValue();
        	maximum = max.doubleValue();
        }
        // Starts fully open, with the start at the minimum, the extent equal to the width and the
        // bounds at both ends. For min 10 and max 50 this gives start 10, extent 40 and bounds
        // 10..50, and the minimum extent set below becomes -40.
        interval = new SimpleBoundedInterval(minimum, maximum-minimum, minimum, maximum);
        interval.setMinimumExtent(-(maximum - minimum));
        BoundedIntervalRangeSliderAdapter rangeSliderModel = new BoundedIntervalRangeSliderAdapter(interval);

        final JRangeSlider slider = new JRangeSlider(rangeSliderModel, SwingConstants.HORIZONTAL);

        new SimpleRangeSliderController(slider);

        interval.addIntervalListener(new IntervalListener() {
            public void intervalChanged(IntervalEvent event) {
                // At full range there is no restriction, so filterAll is used rather than a range
                // equal to the column's extremes.
                if (!interval.isFullRange()) {
                    dimension.filterRange(interval.getStart(), interval.getEnd());
                } else {
                    dimension.filterAll();
                }
                updateLabel();
            }
        });

        panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(slider, BorderLayout.CENTER);

        final JPanel titlePanel = new JPanel();
        titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.X_AXIS));

        // label must exist before setLabel, because setLabel calls updateLabel, which writes to
        // it.
        label = new JLabel();
        setLabel(dimension.getName());
        updateLabel();
        titlePanel.setAlignmentX(Component.CENTER_ALIGNMENT);
        label.setHorizontalAlignment(SwingConstants.CENTER);
        // Glue on both sides centres the label within the title row.
        titlePanel.add(Box.createHorizontalGlue());
        titlePanel.add(label);
        titlePanel.add(Box.createHorizontalGlue());

        panel.add(titlePanel, BorderLayout.NORTH);

        getOrientation().getValue();
    }

    public void setStyleClass(String... styleClasses) {
        AbstractSwingComponent.setStyleClass(this, styleClasses);
    }

    public void setFormat(CPFormat format) {
    	
        System.err.println("" + this.getClass().getSimpleName() + ".setFormat(CPFormat<Format> format) not yet implemented");
    }

    public void setLabel(String label) {
        this.labelText = label;
        updateLabel();
    }

    public void updateLabel() {
        // The HTML keeps the title bold and on one line, and " *" is appended whenever the
        // dimension reports itself inactive.
        label.setText("<html><b><nobr>" + labelText + (!dimension.isActive() ? " *" : "") + "</nobr></b></html>");
    }

    public void reset() {
        throw new UnsupportedOperationException();
    }

    public JComponent getNativeComponent() {
        return panel;
    }

    /**
     * Reports the panel's current Swing size, which stays zero until the panel has been laid out.
     */
    public int getWidth() {
        return panel.getWidth();
    }

    public int getHeight() {
        return panel.getHeight();
    }

}
