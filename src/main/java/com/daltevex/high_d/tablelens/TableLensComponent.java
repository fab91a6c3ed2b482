/*
 * Interactive table lens component that takes a model, schedules updates, builds overplots and
 * maps a point or rectangle to rows.
 */
package com.daltevex.high_d.tablelens;

import com.daltevex.crossplatform.CPInteractiveComponent;
import com.daltevex.igraphics.Rectangle2D;

import java.util.List;

/**
 * TableLensComponent Interface
 *
 */
public interface TableLensComponent<Component,Row,C> extends CPInteractiveComponent<Component> {

  Component getNativeComponent();

  void scheduleUpdate();

  void setModel(TableLensModel model);

  void createOverplots();

  Row getClosestRow(int x, int y);

  List<Row> getRows(Rectangle2D rectangle);

}
