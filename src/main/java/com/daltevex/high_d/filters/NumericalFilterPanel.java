/*
 * Provides a numeric range filter for one column, made of two spinners and a horizontal range
 * slider that all edit one shared interval running from the column's minimum to its maximum.
 * Slider changes call back into FiltersPanel.applyFilters, which asks applyFilters here whether
 * each row's value is hidden. sizeEditor fits each spinner's text field to the widest of its
 * formatted minimum, maximum and current value.
 */
package com.daltevex.high_d.filters;

import com.daltevex.interval.SimpleBoundedInterval;
import com.daltevex.interval.adapter.BoundedIntervalSpinnerModel;
import com.daltevex.layoutmanager.HorizontalProportionalLayoutManager;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.slider.BoundedIntervalRangeSliderAdapter;
import com.daltevex.slider.RangeSliderEvent;
import com.daltevex.slider.RangeSliderListener;
import com.daltevex.slider.swing.JRangeSlider;
import com.daltevex.slider.swing.SimpleRangeSliderController;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.text.ParseException;

import javax.swing.BoxLayout;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

final class NumericalFilterPanel<Row, Column> extends FilterPanel {

    /**
     * Shared state of both spinners and the slider; applyFilters reads its start and end directly.
     */
    private final SimpleBoundedInterval interval;
    private final BoundedIntervalRangeSliderAdapter sliderAdapter;

    public NumericalFilterPanel(final FiltersPanel filtersPanel, final DataFrame<Row, Column, ?> dataFrame, final Column column) {
        // Requires non-null max and min; FiltersPanel creates this panel only when both have
        // values.
        final Double max = dataFrame.getMax(column).getValue().doubleValue();
        final Double min = dataFrame.getMin(column).getValue().doubleValue();

        interval = new SimpleBoundedInterval(min, max-min, min, max);
        // The minimum extent is the negated full span, -(max - min); applyFilters has a separate
        // branch for an inverted interval.
        interval.setMinimumExtent(-(max - min));

        sliderAdapter = new BoundedIntervalRangeSliderAdapter(interval);

        // Step 1.0; this spinner edits the interval's start and the second one edits its end.
        final BoundedIntervalSpinnerModel spinnerModel1 = new BoundedIntervalSpinnerModel(interval, 1.0, BoundedIntervalSpinnerModel.Type.StartValue);
        final JSpinner spinner1 = new JSpinner(spinnerModel1) {
            @Override
            public final Dimension getMinimumSize() {
                return new Dimension(0, 0);
            }
        };
        final JSpinner.NumberEditor editor1 = new JSpinner.NumberEditor(spinner1);
        // On focus loss a valid edit is committed and an invalid one is reverted, so half-typed
        // text is not kept.
        editor1.getTextField().setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
        editor1.getTextField().setFont(editor1.getTextField().getFont().deriveFont(Font.PLAIN, 10f));
        sizeEditor(spinnerModel1, editor1);
        spinner1.setEditor(editor1);

        final BoundedIntervalSpinnerModel spinnerModel2= new BoundedIntervalSpinnerModel(interval, 1.0, BoundedIntervalSpinnerModel.Type.EndValue);
        final JSpinner spinner2 = new JSpinner(spinnerModel2) {
            @Override
            public final Dimension getMinimumSize() {
                return new Dimension(0, 0);
            }
        };
        final JSpinner.NumberEditor editor2 = new JSpinner.NumberEditor(spinner2);
        editor2.getTextField().setFont(editor2.getTextField().getFont().deriveFont(Font.PLAIN, 10f));
        sizeEditor(spinnerModel2, editor2);
        editor2.getTextField().setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
        spinner2.setEditor(editor2);

        final String columnName = dataFrame.getColumnName(column);
        final JLabel label = new JLabel(columnName) {
            @Override
            public final Dimension getMinimumSize() {
                return new Dimension(0, 0);
            }
        };
        label.setToolTipText(columnName);
        label.setHorizontalAlignment(SwingConstants.CENTER);

        final JPanel editorPanel = new JPanel(new HorizontalProportionalLayoutManager());
        // This BoxLayout replaces the layout given to the constructor, so the spinners and label
        // sit left to right.
        editorPanel.setLayout(new BoxLayout(editorPanel, BoxLayout.X_AXIS));
        editorPanel.add(spinner1);
        editorPanel.add(label);
        editorPanel.add(spinner2);

        final JRangeSlider rangeSlider = new JRangeSlider(sliderAdapter, SwingConstants.HORIZONTAL);
        rangeSlider.setOpaque(true);

        new SimpleRangeSliderController(rangeSlider);
        // Any slider movement re-runs every column's filter through the owning FiltersPanel, not
        // just this one.
        sliderAdapter.addSliderListener(new RangeSliderListener() {
            public final void sliderChanged(RangeSliderEvent e) {
                filtersPanel.applyFilters();
            }

            public final void sliderScaleChanged(RangeSliderEvent e) {
            }
        });

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(editorPanel);
        add(rangeSlider);
    }

    public final void setRange(final double min, final double max) {
        sliderAdapter.setValues(this, min, max);
    }

    @Override
    public final void reset() {
        sliderAdapter.reset(this);
    }

    @Override
    public final Boolean applyFilters(final Object value) {
        // Returns true to hide. A non-null Number is kept when the slider spans its full range or
        // the value is NaN. Null and non-Number values are hidden unless the slider spans its full
        // range. The result is never null, so FiltersPanel always records it.
        boolean filtered = false;
        if ((value != null) && (value instanceof Number)) {
            final double val = ((Number)value).doubleValue();
            filtered = !sliderAdapter.isFullRange() && !Double.isNaN(val);
            if (filtered) {
                if (!interval.isInverted()) {
                    // Both ends are inclusive: with start 2 and end 5, the value 5 is kept and 5.5
                    // is hidden.
                    filtered = interval.getStart() > val || interval.getEnd() < val;
                } else {
                    // For an inverted interval the hidden band lies between end and start
                    // inclusive: with start 5 and end 2, values from 2 to 5 are hidden and 6 is
                    // kept.
                    filtered = (interval.getStart() >= val) && (interval.getEnd() <= val);
                }
            }
        } else {
            filtered = !sliderAdapter.isFullRange();
        }
        return filtered;
    }

    /**
     * Sets the text field's preferred width from the longest formatted string among the model's
     * minimum, maximum and current value, measured in a throwaway field. For example, strings of
     * 3, 5 and 4 characters give 5 columns.
     */
    private static void sizeEditor(final SpinnerNumberModel model, final JSpinner.NumberEditor editor) {
        try {
            final String minimumString = editor.getTextField().getFormatter().valueToString(model.getMinimum());
            final String maximumString = editor.getTextField().getFormatter().valueToString(model.getMaximum());
            final String preferredString = editor.getTextField().getFormatter().valueToString(model.getValue());

            JFormattedTextField ftf = new JFormattedTextField() {
                private int columnWidth;

                @Override
                protected final int getColumnWidth() {
                    // Caches the width of '1' in place of JTextField's default 'm', so a column
                    // matches a digit; setFont clears the cache.
                    if (columnWidth == 0) {
                        final FontMetrics metrics = getFontMetrics(getFont());
                        columnWidth = metrics.charWidth('1');
                    }
                    return columnWidth;
                }

                @Override
                public final void setFont(final Font font) {
                    super.setFont(font);
                    columnWidth = 0;
                }
            };
            // Uses the name JSpinner's editors give their text field, so name-based look-and-feel
            // styling measures it like the real field.
            ftf.setName("Spinner.formattedTextField");
            ftf.setFont(editor.getTextField().getFont());
            ftf.setColumns(Math.max(minimumString.length(), Math.max(maximumString.length(), preferredString.length())));
            final Dimension preferredSize = ftf.getPreferredSize();
            final Dimension preferredLibrarySize = editor.getTextField().getPreferredSize();

            editor.getTextField().setPreferredSize(preferredSize);

            // When the library's own preferred width is larger, the maximum size is raised to it,
            // so a layout can still grow the field that far.
            if (preferredLibrarySize.width > preferredSize.width) {
                editor.getTextField().setMaximumSize(preferredLibrarySize);
            }
        } catch (ParseException pe) {
            // If a value cannot be formatted, the editor keeps its default size.
            pe.printStackTrace();
        }
    }
}
