package com.daltevex.crossplatform;

/**
 * Children in a column, top to bottom.
 */
public interface CPVerticalPanel<Component> extends CPWeightedPanel<Component> {
}
