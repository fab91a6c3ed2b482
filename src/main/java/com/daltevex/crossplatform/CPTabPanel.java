/*
 * A tabbed panel in which each added component gets a titled tab.
 */
package com.daltevex.crossplatform;

public interface CPTabPanel<Component> extends CPComponent<Component> {
    void addTab(String title, CPComponent<? extends Component> component);
}
