/*
 * Keeps the scatter plot listeners for model subclasses and, when a subclass calls
 * fireScatterPlotChanged, notifies each one in the order it was added.
 */
package com.daltevex.high_d.scatterplot;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractScatterPlotModel<Color,Row,Column> implements ScatterPlotModel<Color,Row,Column> {

  /**
   * Duplicates are allowed: a listener added twice is notified twice, and one remove call drops
   * only one copy.
   */
  private final List<ScatterPlotListener> listeners = new ArrayList<ScatterPlotListener>();

  @Override
  public void addScatterPlotListener(ScatterPlotListener listener) {
    listeners.add(listener);
  }

  @Override
  public void removeScatterPlotListener(ScatterPlotListener listener) {
    listeners.remove(listener);
  }

  protected void fireScatterPlotChanged() {
    for (ScatterPlotListener listener : listeners) {
      listener.scatterPlotChanged();
    }
  }
}
