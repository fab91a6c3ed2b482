package com.daltevex.crossplatform;

/**
 * Children in a row at their preferred sizes.
 */
public interface CPHorizontalFlowPanel<Component> extends CPComponent<Component> {
    void add(CPComponent<Component> component);

    /**
     * Replaces all children.
     */
    void set(CPComponent<Component>... components);

    void setVisible(boolean visible);
}
