package com.daltevex.crossplatform;

/**
 * Children in a row, left to right.
 */
public interface CPHorizontalPanel<Component> extends CPWeightedPanel<Component> {
}
