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
 * {@link AxisView} implementation for a {@link JComponent}
 *
 */
public class SwingAxisView<Row, C> extends JRangeSlider implements AxisView<JComponent> {

    /**
     * Set through setModel; left null by the no-argument constructor, so getLocation needs a model
     * set first.
     */
    private AxisModel<Row, C> model;

    private int preferredWidth;

    public SwingAxisView() {
        super(SwingConstants.VERTICAL);

        setOpaque(false); // to see the background below
        // Run again after the orientation and opacity are set, so the cached preferred width
        // matches the vertical slider.
        updateUI();
    }

    /**
     * The model must not be null, since setModel reads its interval straight away.
     */
    public SwingAxisView(AxisModel model) {
        this();
        setModel(model);
    }

    public void setStyleClass(final String... styleClasses) {
        AbstractSwingComponent.setStyleClass(this, styleClasses);
    }

    @Override
    public JComponent getNativeComponent() {
        return this;
    }

    @Override
    public void updateUI() {
        super.updateUI();

        // Cache PW calculation
        preferredWidth = getPreferredSize().width;
    }

    public int getPreferredWidth() {
        return preferredWidth;
    }


    public AxisModel<Row, C> getModel() {
        return model;
    }

    public void setModel(AxisModel<Row, C> model) {
        if (this.model != null) {
            this.model.removeAxisListener(axisListener);
        }
        this.model = model;
        // The slider edits the model's interval through this adapter.
        setModel(new BoundedIntervalRangeSliderAdapter(model.getInterval()));
        model.addAxisListener(axisListener);
    }

    private final AxisListener axisListener = new AxisListener() {
        @Override
        public void axisChanged() {
            // Any axis change only repaints; the layout is left as it is.
            repaint();
        }
    };

    /**
     *
     * @return false as default
     */
    public boolean isPaintThumb() {
        return false;
    }

    /**
     *
     * @return false as default
     */
    public boolean isPaintTrack() {
        return false;
    }

    /**
     *
     * @return 16 pixel if handles are painted or else 0
     */
    public int getBeforeTrackGap() {
        // Leaves room at each end of the track for the handles.
        return isPaintHandles() ? 16 : 0;
    }
    /**
     *
     * @return 16 pixel if handles are painted or else 0
     */
    public int getAfterTrackGap() {
        return isPaintHandles() ? 16 : 0;
    }

    public Integer getLocation(final Row row) {
        Number value;
        // A row with no value has no location and is not placed on the axis.
        if ((value = model.getValue(row)) != null) {
            if (getOrientation() == SwingConstants.VERTICAL) {
                // Bottom is 0

                // Only paint a fraction of the height so we get some padding
                double w = getTrackBounds().height - 1 - 2;

                double w0 = model.getMaximum() - model.getMinimum();
                double w1 = value.doubleValue() - model.getMinimum();

                // The minimum sits at the bottom and the maximum at the top. With track y=10,
                // height=103 (w=100), range 0..50 and value 10, this gives
                // 1+10+round(100*40/50)=91.
                return 1 + getTrackBounds().y + (int) Math.round(w * (w0 - w1) / w0);

            } else {
                // 0 is 0

                // Only paint a fraction of the width so we get some padding
                double w = getTrackBounds().width - 1 - 2;

                double w0 = model.getMaximum() - model.getMinimum();
                double w1 = value.doubleValue() - model.getMinimum();

                // The minimum sits on the left. With track x=10, width=103 (w=100), range 0..50
                // and value 10, this gives 1+10+round(100*10/50)=31.
                return 1 + getTrackBounds().x + (int) Math.round(w * w1 / w0);
            }
        } else {
            return null;
        }
    }
}
