/*
 * Bundles a table lens's model, view and controller, each with a getter and setter, and exposes
 * the toolkit's native component.
 */
package com.daltevex.high_d.tablelens;

/**
 * Table Lens Interface
 *
 */
public interface TableLens<Component, Color,Row,Column> {

  TableLensModel getModel();

  void setModel(TableLensModel model);

  TableLensView<Component, Color,Row,Column> getView();

  void setView(TableLensView<Component, Color, Row, Column> view);

  TableLensController getController();

  void setController(TableLensController controller);

  Component getNativeComponent();

}
