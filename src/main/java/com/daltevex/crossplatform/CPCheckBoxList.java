package com.daltevex.crossplatform;

/**
 * A list of values, each with a check box.
 */
public interface CPCheckBoxList<Component, E> extends CPComponent<Component> {
}
