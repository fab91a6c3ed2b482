package com.daltevex.selection.swing;

import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SingleSelectionEvent;
import com.daltevex.utils.Iterables;

import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * Shows a fixed list of values in a combo box (or list) whose selected item is the selection:
 * choosing an item sets the selection, and a change of the selection updates the box.
 */
public class SingleSelectionComboBoxModel<E> extends AbstractListModel<E> implements ComboBoxModel<E> {
    private final MutableSingleSelection<E> selection;
    private final List<E> values;

    private final SingleSelectionListener<E> listener = new SingleSelectionListener<E>() {
        @Override
        public void selectionChanged(SingleSelectionEvent<E> event) {
            fireContentsChanged(SingleSelectionComboBoxModel.this, -1, -1);
        }
    };

    public SingleSelectionComboBoxModel(MutableSingleSelection<E> selection, Iterable<E> values) {
        this.selection = selection;
        this.values = Iterables.makeList(values);
        // Weak, so the selection does not keep a discarded box alive.
        selection.addWeakSingleSelectionListener(listener);
    }

    public SingleSelectionComboBoxModel(MutableSingleSelection<E> selection, E[] values) {
        this(selection, Arrays.asList(values));
    }

    @Override
    public void setSelectedItem(Object item) {
        selection.setSelected((E) item);
    }

    @Override
    public Object getSelectedItem() {
        return selection.getSelected();
    }

    @Override
    public int getSize() {
        return values.size();
    }

    @Override
    public E getElementAt(int index) {
        return values.get(index);
    }
}
