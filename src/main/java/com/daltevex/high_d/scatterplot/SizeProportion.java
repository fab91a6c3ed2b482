/*
 * Chooses whether a marker's size follows its area or its radius.
 */
package com.daltevex.high_d.scatterplot;

public enum SizeProportion {
    Area,
    Radius
}
