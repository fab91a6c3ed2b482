/*
 * Wraps a Swing combo box whose items and current choice come from a model built from a mutable
 * single selection and a list of values. setModel can replace that model later, and an item
 * renderer can supply the component drawn for each item.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPComboBox;
import com.daltevex.format.CPFormat;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.swing.SingleSelectionComboBoxModel;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class SwingComboBox<E> extends AbstractSwingComponent<JComponent> implements CPComboBox<JComponent, E> {

    private final JComboBox nativeComponent;

    /**
     * Starts with Swing's default empty model; with this constructor no items appear until
     * setModel is called.
     */
    public SwingComboBox() {
        nativeComponent = new JComboBox();
    }

    public SwingComboBox(MutableSingleSelection<E> selection, Iterable<E> values) {
        this();
        setModel(selection, values);
    }

    /**
     * Each call builds a new model from the given selection and values, and the box drops its
     * earlier model.
     */
    public void setModel(MutableSingleSelection<E> selection, Iterable<E> values) {
        nativeComponent.setModel(new SingleSelectionComboBoxModel(selection, values));
    }

    @Override
    public void setFormat(CPFormat<E> format) {

    }

    @Override
    public void setEnabled(boolean enabled) {
        nativeComponent.setEnabled(enabled);
    }

    @Override
    public void setRenderer(final ItemRenderer<JComponent, E> itemRenderer) {
        nativeComponent.setRenderer(new ListCellRenderer() {
            @Override
            public java.awt.Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                // The item is taken from value, which also covers the closed box's index -1. The selection and
                // focus flags are ignored, so the item renderer's component is returned exactly as
                // rendered.
                return (java.awt.Component) itemRenderer.render((E) value).getNativeComponent();
            }
        });
    }

    @Override
    public JComponent getNativeComponent() {
        return nativeComponent;
    }
}
