package com.daltevex.crossplatform;

/**
 * Places the children of an {@link AbsoluteCPContainer} when the container changes size.
 */
public interface Layout {
    void layout(AbsoluteCPContainer container, int width, int height);
}
