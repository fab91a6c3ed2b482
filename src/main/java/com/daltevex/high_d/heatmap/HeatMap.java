package com.daltevex.high_d.heatmap;

/**
 * Heat map interface.
 */
public interface HeatMap<Component, Color, Row, Column> {
    /**
     * Returns the model of the heat map.
     *
     * @return model
     */
    HeatMapModel getModel();

    /**
     * Sets the model of the heat map.
     *
     * @param model model
     */
    void setModel(HeatMapModel<Color, Row, Column> model);

    /**
     * Returns the view of the heat map.
     *
     * @return view
     */
    HeatMapView getView();

    /**
     * Sets the view of the heat map.
     *
     * @param view view
     */
    void setView(HeatMapView<Component, Color, Row, Column> view);

    /**
     * Returns the controller of the heat map.
     *
     * @return controller
     */
    HeatMapController getController();

    /**
     * Sets the controller of the heat map.
     *
     * @param controller controller
     */
    void setController(HeatMapController controller);

    /**
     * Returns the native component of the heat map which can be inserted in any user interface.
     *
     * @return native component
     */
    Component getNativeComponent();
}
