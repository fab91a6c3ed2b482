/*
 * Contract for a tree plot component that holds its model, view and controller; members marked
 * JsIgnore are not exposed to JavaScript.
 */
package com.daltevex.treeplot;

import com.daltevex.crossplatform.CPComponent;

import jsinterop.annotations.JsIgnore;

public interface TreePlot<C, N, Row, Column, Color, Font> extends CPComponent<C> {

    TreePlotModel<N, Row, Column, Color, Font> getModel();

    @JsIgnore
    void setModel(TreePlotModel<N, Row, Column, Color, Font> model);

    TreePlotView<C, N, Row, Column, Color, Font> getView();

    void setView(TreePlotView<C, N, Row, Column, Color, Font> view);

    @JsIgnore
    TreePlotController<C, N, Row, Column, Color, Font> getController();

    @JsIgnore
    void setController(TreePlotController<C, N, Row, Column, Color, Font> controller);

}
