package com.daltevex.crossplatform;

/**
 * A title over a part of a view.
 */
public interface CPHeader<Component> extends CPComponent<Component> {
}
