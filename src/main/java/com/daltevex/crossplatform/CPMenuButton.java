package com.daltevex.crossplatform;

/**
 * A button that opens a menu.
 */
public interface CPMenuButton<Component> extends CPComponent<Component> {
}
