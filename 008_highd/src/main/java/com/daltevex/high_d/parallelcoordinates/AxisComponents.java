package com.daltevex.high_d.parallelcoordinates;

/**
* The visual components of an axis view.
*/
public interface AxisComponents {

}
