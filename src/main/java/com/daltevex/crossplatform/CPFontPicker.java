package com.daltevex.crossplatform;

/**
 * A control that picks a font.
 */
public interface CPFontPicker<Component, Font> extends CPComponent<Component> {
}
