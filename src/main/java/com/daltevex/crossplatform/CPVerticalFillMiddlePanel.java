package com.daltevex.crossplatform;

/**
 * A column: north and south keep their preferred heights, the center takes the rest.
 */
public interface CPVerticalFillMiddlePanel<Component> extends CPComponent<Component> {
    CPVerticalFillMiddlePanel<Component> setCenter(CPComponent<Component> component);

    CPVerticalFillMiddlePanel<Component> setNorth(CPComponent<Component> component);

    CPVerticalFillMiddlePanel<Component> setSouth(CPComponent<Component> component);
}
