package com.daltevex.crossplatform;

/**
 * Components in a grid, filled row by row.
 */
public interface CPGridPanel<Component> extends CPComponent<Component> {
}
