package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPCheckBoxList;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.swing.SingleSelectionComboBoxModel;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;

public class SwingCheckBoxList<E> extends AbstractSwingComponent<JComponent> implements CPCheckBoxList<JComponent, E> {

    private final JScrollPane nativeComponent;
    private final JList list;

    public SwingCheckBoxList(MutableSingleSelection<E> selection, Iterable<E> values) {
        // Rows and selection come from a SingleSelectionComboBoxModel over selection and values.
        list = new JList(new SingleSelectionComboBoxModel(selection, values));
        // Four rows are visible before scrolling. The scroll pane, not the list, is the native
        // component.
        list.setVisibleRowCount(4);
        nativeComponent = new MJScrollPane(list);
    }

    @Override
    public JComponent getNativeComponent() {
        return nativeComponent;
    }

}
