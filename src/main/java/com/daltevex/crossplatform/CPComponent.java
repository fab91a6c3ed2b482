package com.daltevex.crossplatform;

/**
 * A widget of a UI toolkit, seen independently of the toolkit.
 *
 * @param <Component> the toolkit's widget type (a Swing JComponent, a JavaFX Node)
 */
public interface CPComponent<Component> {
    /**
     * The toolkit widget that shows this component.
     */
    Component getNativeComponent();

    /**
     * Names the style classes the toolkit's look applies to the widget.
     */
    void setStyleClass(String... styleClasses);
}
