package com.daltevex.crossplatform;

/**
 * Children stacked over one another in the same area.
 */
public interface CPOverlayPanel<Component, C extends Component> extends CPComponent<Component> {
    /**
     * Puts the component on top of the ones already there.
     */
    void set(CPComponent<C> component);
}
