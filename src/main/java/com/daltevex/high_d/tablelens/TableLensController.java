/*
 * Controller whose interaction Mode can be switched, attached to the table lens view it acts on.
 */
package com.daltevex.high_d.tablelens;

/**
 * TableLensController
 *
 */
public interface TableLensController<Component,Color,Row,Column> {

  enum Mode {
    Selection,
    Toggle,
    Filter,
    DoNothing
  }

  Mode getMode();

  void setMode(Mode mode);

  void setView(TableLensView<Component,Color,Row,Column> view);

}
