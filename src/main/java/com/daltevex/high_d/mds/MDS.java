/*
 * Contract for a multi-dimensional scaling component that exposes its scatter plot model, view and
 * controller for replacement, together with the native component it displays.
 */
package com.daltevex.high_d.mds;

import com.daltevex.high_d.scatterplot.ScatterPlotController;
import com.daltevex.high_d.scatterplot.ScatterPlotView;

/**
 * Multi-dimensional scaling
 *
 */
public interface MDS<Component,Color,Font,Row,Column> {

    MDSScatterPlotModel getModel();

    void setModel(MDSScatterPlotModel<Color,Row,Column> model);

    ScatterPlotView<Component,Color,Font,Row,Column> getView();

    void setView(ScatterPlotView<Component,Color,Font,Row,Column> view);

    ScatterPlotController getController();

    void setController(ScatterPlotController controller);

    Component getNativeComponent();

}
