package com.daltevex.treemap;

/**
 * Listens to user events, such as mouse events, key events, drag & drop, etc. for an TreeMapView.
 * <p/>
 * Typically the implementations of this interface should only make high-level method calls to the view without
 * implementing any drawing/painting routines.
 */
public interface TreeMapController<C, N, Row, Column, Color, Font> {

    /**
     * Sets the TreeMapView the controller will interact with.
     *
     * @param view the TreeMapView the controller will interact with
     */
    void setView(TreeMapView<C, N, Row, Column, Color, Font> view);

    /**
     * Enables or disables the zoom of the TreeMapController.
     *
     * @param zoomingEnabled enables or disables the zoom of the TreeMapController
     */
    void setZoomingEnabled(boolean zoomingEnabled);

    /**
     * Tells whether the zoom of the TreeMapController is enabled or disabled.
     * @return <code>true</code> if the zoom is enabled, <code>false</code> if the zoom is disabled.
     */
    boolean isZoomingEnabled();
}
