package com.daltevex.crossplatform;

/**
 * A control that picks a colour.
 */
public interface CPColorPicker<Component, Color> extends CPComponent<Component> {
}
