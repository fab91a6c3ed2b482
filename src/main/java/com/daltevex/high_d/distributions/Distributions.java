/*
 * Bundles a model, a view and a controller for one distributions display, each replaceable through
 * its setter, along with the native component that shows it.
 */
package com.daltevex.high_d.distributions;

public interface Distributions<Component, Color, Row, Column, Value, Bin> {

    DistributionsModel<Color, Row, Column, Value, Bin> getModel();

    void setModel(DistributionsModel<Color, Row, Column, Value, Bin> model);

    DistributionsView<Component, Color, Row, Column, Value, Bin> getView();

    void setView(DistributionsView<Component, Color, Row, Column, Value, Bin> view);

    DistributionsController getController();

    void setController(DistributionsController controller);

    Component getNativeComponent();

}
