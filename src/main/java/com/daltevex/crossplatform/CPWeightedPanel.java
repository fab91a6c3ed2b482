package com.daltevex.crossplatform;

/**
 * A row or column whose children share the space by weight.
 */
public interface CPWeightedPanel<Component> extends CPComponent<Component> {
    void add(CPComponent<Component> component);

    void add(CPComponent<Component> component, double weight);

    void removeAll();
}
