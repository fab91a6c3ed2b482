/*
 * A combo box over items of type E that shows each item through a format or through a renderer
 * building one widget per item.
 */
package com.daltevex.crossplatform;

import com.daltevex.format.CPFormat;

public interface CPComboBox<Component, E> extends CPComponent<Component> {
    /**
     * Builds the widget that shows one item.
     */
    interface ItemRenderer<Component, E> {
        CPComponent<? extends Component> render(E item);
    }

    void setFormat(CPFormat<E> format);

    void setEnabled(boolean enabled);

    void setRenderer(ItemRenderer<Component, E> itemRenderer);
}
