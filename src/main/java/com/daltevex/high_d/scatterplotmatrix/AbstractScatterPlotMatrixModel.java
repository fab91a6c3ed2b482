/*
 * Keeps the listeners of a scatter plot matrix model and lets subclasses notify them of any change
 * through firedScatterPlotMatrixChanged.
 */
package com.daltevex.high_d.scatterplotmatrix;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractScatterPlotMatrixModel<Color, O, C>
        implements ScatterPlotMatrixModel<Color, O, C> {

    private final List<ScatterPlotMatrixListener> listeners = new ArrayList<ScatterPlotMatrixListener>();

    public void addScatterPlotMatrixListener(ScatterPlotMatrixListener listener) {
        listeners.add(listener);
    }

    public void removeScatterPlotMatrixListener(ScatterPlotMatrixListener listener) {
        listeners.remove(listener);
    }

    /**
     * Calls listeners in the order they were added; a listener added twice is called twice.
     */
    protected void firedScatterPlotMatrixChanged() {
        for (ScatterPlotMatrixListener listener : listeners) {
            listener.scatterPlotMatrixChanged();
        }
    }
}
