package com.daltevex.crossplatform;

/**
 * A button that shows a colour.
 */
public interface CPColorButton<Component, Color> extends CPComponent<Component> {
}
