package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPComponent;

import javax.swing.JComponent;

/**
 * Base of the Swing components. Swing has no style sheets: the style classes are kept as the
 * client property {@link #STYLE_CLASS} of the native component, where a look and feel can read
 * them.
 */
public abstract class AbstractSwingComponent<Component extends JComponent> implements CPComponent<Component> {

    public static final String STYLE_CLASS = "styleClass";

    @Override
    public void setStyleClass(String... styleClasses) {
        setStyleClass(this, styleClasses);
    }

    /**
     * Sets the style classes of the component's native component.
     */
    public static void setStyleClass(CPComponent<? extends JComponent> component, String... styleClasses) {
        component.getNativeComponent().putClientProperty(STYLE_CLASS, styleClasses != null ? styleClasses.clone() : null);
    }
}
