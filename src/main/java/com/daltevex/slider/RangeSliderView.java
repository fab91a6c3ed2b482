package com.daltevex.slider;

import com.daltevex.crossplatform.CPComponent;
import com.daltevex.properties.MutableProperty;

public interface RangeSliderView<Component> extends CPComponent<Component> {


  /**
   * Keys naming the view's configurable properties.
   */
  public enum PropertyType {

    Orientation,
    ColorTheme,

    /**
     * Corresponds to getContinuousUpdating.
     */
    ContinuousUpdating
  }

  public enum Orientation {
    Horizontal,
    Vertical
  }

  /**
   * Binds the view to the model whose values it displays and changes.
   */
  void setModel(RangeSliderModel model);

  /**
   * The orientation of the view.
   *
   * @return a mutable property containing an orientation
   */
  MutableProperty<Orientation> getOrientation();

  /**
   * Whether the updating is done continuously. if set to <code>false</code>, updating is only done when the
   * mouse button is released.
   *
   * @return a mutable property containing a boolean value
   */
  MutableProperty<Boolean> getContinuousUpdating();

}
