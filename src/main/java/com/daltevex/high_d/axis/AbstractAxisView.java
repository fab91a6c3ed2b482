package com.daltevex.high_d.axis;

import com.daltevex.slider.BoundedIntervalRangeSliderAdapter;
import com.daltevex.slider.RangeSliderModel;
import com.daltevex.slider.RangeSliderView;

/**
 * Axis view.
 */
public abstract class AbstractAxisView<Component, Row, C> implements AxisView<Component> {

  /** Model. */
  private AxisModel<Row, C> model;

  /** Range slider model. */
  protected RangeSliderModel rangeSliderModel;

  /** Range slider view. */
  protected RangeSliderView<Component> rangeSliderView;

  /**
   * Constructor.
   *
   * @param rangeSliderView range slider view
   */
  public AbstractAxisView(final RangeSliderView<Component> rangeSliderView) {
    // rangeSliderModel stays null until setModel is called.
    this.rangeSliderView = rangeSliderView;
  }

  /**
   * {@inheritDoc}
   */
  public AxisModel getModel() {
    return model;
  }

  /**
   * Sets the model and binds the range slider to its scaled interval.
   *
   * @param model axis model
   */
  public void setModel(final AxisModel<Row, C> model) {
    this.model = model;
    // Each call builds a new adapter over the scaled interval, not the raw one, and replaces the
    // slider's previous model.
    rangeSliderModel = new BoundedIntervalRangeSliderAdapter(model.getScaledInterval());
    rangeSliderView.setModel(rangeSliderModel);
  }
}
