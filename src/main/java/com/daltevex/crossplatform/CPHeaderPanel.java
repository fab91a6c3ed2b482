package com.daltevex.crossplatform;

/**
 * Header on top, footer below, content in between.
 */
public interface CPHeaderPanel<Component> extends CPComponent<Component> {
    void setHeader(CPComponent<? extends Component> component);

    void setContent(CPComponent<? extends Component> component);

    void setFooter(CPComponent<? extends Component> component);

    void setVisible(boolean visible);
}
