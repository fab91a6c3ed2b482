package com.daltevex.crossplatform;

/**
 * A header with content below it that can be shown or hidden.
 */
public interface CPExpandablePanel<Component> extends CPComponent<Component> {
}
