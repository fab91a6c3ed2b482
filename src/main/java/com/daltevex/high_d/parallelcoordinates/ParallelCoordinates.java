/*
 * Declares a plot component that exposes a model, a view and a controller, each replaceable
 * through its setter, together with the underlying toolkit component from getNativeComponent.
 */
package com.daltevex.high_d.parallelcoordinates;

import com.daltevex.crossplatform.CPComponent;

public interface ParallelCoordinates<Component, Color, R, C> extends CPComponent<Component> {

  ParallelCoordinatesModel<Color, R, C> getModel();

  void setModel(ParallelCoordinatesModel<Color, R, C> model);

  ParallelCoordinatesView<Component, Color, R, C> getView();

  void setView(ParallelCoordinatesView<Component, Color, R, C> view);

  ParallelCoordinatesController getController();

  void setController(ParallelCoordinatesController parallelCoordinatesController);

  Component getNativeComponent();
}
