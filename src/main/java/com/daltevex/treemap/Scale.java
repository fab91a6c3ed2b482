package com.daltevex.treemap;

/**
 * Transforms a value before it sizes a node, given the field's minimum and maximum.
 */
public interface Scale {

    double transform(double value, double min, double max);
}
