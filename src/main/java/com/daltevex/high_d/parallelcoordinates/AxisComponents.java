package com.daltevex.high_d.parallelcoordinates;

/**
* The visual components of an axis view.
*/
public interface AxisComponents {

    /**
     * @return the header of the axis
     */
    Object getLabel();

    /**
     * @return the component showing the minimum of the axis
     */
    Object getMinLabel();

    /**
     * @return the component showing the maximum of the axis
     */
    Object getMaxLabel();
}
