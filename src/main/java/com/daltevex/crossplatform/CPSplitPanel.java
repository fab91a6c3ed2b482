package com.daltevex.crossplatform;

/**
 * Two widgets with a movable divider between them.
 */
public interface CPSplitPanel<Component> extends CPComponent<Component> {
    void setFirstWidget(CPComponent<Component> component);

    void setLastWidget(CPComponent<Component> component);
}
