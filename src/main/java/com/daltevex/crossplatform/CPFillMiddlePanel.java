package com.daltevex.crossplatform;

/**
 * A row: west and east keep their preferred widths, the center takes the rest.
 */
public interface CPFillMiddlePanel<Component> extends CPComponent<Component> {
    CPFillMiddlePanel<Component> setCenter(CPComponent<Component> component);

    CPFillMiddlePanel<Component> setEast(CPComponent<Component> component);

    CPFillMiddlePanel<Component> setWest(CPComponent<Component> component);
}
