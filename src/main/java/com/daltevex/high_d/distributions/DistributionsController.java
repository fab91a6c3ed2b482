/*
 * Controller contract whose only hook is attaching a distributions view.
 */
package com.daltevex.high_d.distributions;

public interface DistributionsController<Component, Color, Row, Column, Value, Bin> {

    void setView(DistributionsView<Component, Color, Row, Column, Value, Bin> view);

}
