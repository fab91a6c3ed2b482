package com.daltevex.crossplatform;

/**
 * A panel with a center and four sides.
 */
public interface CPBorderPanel<Component> extends CPComponent<Component> {
}
