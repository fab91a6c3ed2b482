package com.daltevex.crossplatform;

/**
 * A container whose children sit where {@link #setBounds} puts them.
 */
public interface AbsoluteCPContainer<Component, Rectangle> extends CPComponent<Component> {
    void addComponent(CPComponent<? extends Component> child);

    /**
     * @param layer the child's place in the stacking order
     */
    void addComponent(CPComponent<? extends Component> child, int layer);

    void setBounds(CPComponent<? extends Component> child, CPRectangle<Rectangle> bounds);

    CPRectangle<Rectangle> getBounds(CPComponent<Component> child);

    double getWidth();

    double getHeight();
}
