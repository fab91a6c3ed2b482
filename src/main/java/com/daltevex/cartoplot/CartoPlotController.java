package com.daltevex.cartoplot;

/**
 * Turns mouse and keyboard input on a cartographic plot view into selection, probing, zooming and
 * panning.
 */
public interface CartoPlotController<Component, Color, Row, Column> {
    /**
     * Binds this controller to the view it works on.
     */
    void setView(CartoPlotView<Component, Color, Row, Column> view);
}
