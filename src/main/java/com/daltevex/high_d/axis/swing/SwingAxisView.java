package com.daltevex.high_d.axis.swing;

import com.daltevex.crossplatform.swing.AbstractSwingComponent;
import com.daltevex.high_d.axis.AxisListener;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.AxisView;
import com.daltevex.slider.BoundedIntervalRangeSliderAdapter;
import com.daltevex.slider.swing.JRangeSlider;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
 * Swing implementation of the {@link com.daltevex.high_d.axis.AxisView} interface which is used to render one
 * axis of a visualization.
 *
 * @param <Row> the type of a row in the data frame.
 * @param <C> the type of a column key in the data frame.
 *
 * @see com.daltevex.high_d.axis.AxisView
 * @see com.daltevex.high_d.axis.AxisModel
 */

public class SwingAxisView<Row, C> extends JRangeSlider implements AxisView<JComponent> {

    private AxisModel<Row, C> model;

    private final AxisListener listener = new AxisListener() {
        public final void axisChanged() {
            SwingAxisView.this.repaint();
        }
    };

    private int preferredWidth;

    public SwingAxisView() {
        super(SwingConstants.VERTICAL);
        setOpaque(false);
        // Runs updateUI again once construction is done so preferredWidth is measured with this
        // view's own settings.
        updateUI();
    }


    public SwingAxisView(final AxisModel axisModel) {
        this();
        setModel(axisModel);
    }

    public void setStyleClass(String... styleClasses) {
        AbstractSwingComponent.setStyleClass(this, styleClasses);
    }

    @Override
    public JComponent getNativeComponent() {
        return this;
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // Caches the width whenever the look and feel is reapplied; getPreferredWidth reports this
        // cached value, not later size changes.
        preferredWidth = getPreferredSize().width;
    }

    public int getPreferredWidth() {
        return preferredWidth;
    }

    /**
     * Returns the model holding the values of the column that this {@code SwingAxisView} is displaying.
     * @return the underlying model
     */

    public AxisModel<Row, C> getModel() {
        return model;
    }

    /**
     * Sets the model holding the values of the column to be displayed.
     *
     * @param model the underlying model
     */

    public void setModel(final AxisModel<Row, C> model) {
        if (this.model != null) {
            this.model.removeAxisListener(listener);
        }
        this.model = model;
        // The slider reads the axis model's interval through an adapter, so the slider and the
        // model share one interval. The model must not be null.
        setModel(new BoundedIntervalRangeSliderAdapter(model.getInterval()));
        this.model.addAxisListener(listener);
    }

    /**
     * An axis never paints the slider's thumb or track.
     */
    public boolean isPaintThumb() {
        return false;
    }

    public boolean isPaintTrack() {
        return false;
    }

    /**
     * Reserves 16 pixels at each end of the track only when handles are painted.
     */
    public int getBeforeTrackGap() {
        return isPaintHandles() ? 16 : 0;
    }

    public int getAfterTrackGap() {
        return isPaintHandles() ? 16 : 0;
    }

    /**
     * Maps a row's value to a pixel along the track, or null when the row has no value. In the
     * vertical case the minimum sits at the bottom: with track y=10, height=103, range 0..100 and
     * value 25, the result is 11 + round(100 * 75 / 100) = 86.
     */
    public Integer getLocation(Row row) {
        final Number valueAt = model.getValue(row);
        if (valueAt != null) {
            if (getOrientation() == SwingConstants.VERTICAL) {
                return getTrackBounds().y + 1 + (int) Math.round((double) (getTrackBounds().height - 1 - 2) *
                        (model.getMaximum() - model.getMinimum() - (valueAt.doubleValue() - model.getMinimum())) /
                        (model.getMaximum() - model.getMinimum()));
            } else {
                return getTrackBounds().x + 1 + (int) Math.round((double) (getTrackBounds().width - 1 - 2) *
                        (valueAt.doubleValue() - model.getMinimum()) /
                        (model.getMaximum() - model.getMinimum()));
            }
        } else {
            return null;
        }
    }

}
