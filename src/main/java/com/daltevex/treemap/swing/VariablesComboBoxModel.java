/*
 * Combo box model that lists a treemap model's fields accepted by a condition, with an optional
 * "none" entry fixed at index 0. updateVariables rebuilds the list from the model's columns on
 * construction and on every tableModelChanged event, keeping column order. The public constructors
 * also bind the chosen item in both directions to a multi- or single-element selection. Selection
 * changes set the combo item, and contentsChanged events push the combo item back into the
 * selection. The private constructor runs first, so the field list exists before any selection is
 * mirrored.
 */
package com.daltevex.treemap.swing;

import com.daltevex.hierarchy.Condition;
import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.SelectionEvent;
import com.daltevex.selection.SelectionListener;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SingleSelectionEvent;
import com.daltevex.treemap.NoTreeMapField;
import com.daltevex.treemap.TreeMapEvent;
import com.daltevex.treemap.TreeMapField;
import com.daltevex.treemap.TreeMapListener;
import com.daltevex.treemap.TreeMapModel;

import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.tree.TreePath;

public class VariablesComboBoxModel<E> extends DefaultComboBoxModel {
    private final TreeMapModel model;
    private final Condition<TreeMapField> condition;
    private final boolean includeNone;

    /**
     * Mirrors a multi-element selection as an Object[] selected item.
     */
    public VariablesComboBoxModel(TreeMapModel model, final MutableSelection<E> selection, boolean includeNone, Condition<TreeMapField> condition) {
        this(model, includeNone, condition);

        selection.addSelectionListener(new SelectionListener<E>() {
            public void selectionChanged(SelectionEvent<E> event) {
                setSelectedItem(selection.getSelectedSet().toArray());
            }
        });
        // The initial selection is copied before the list data listener is attached, so this call
        // does not write back into the selection.
        setSelectedItem(selection.getSelectedSet().toArray());
        addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent e) {
            }

            public void intervalRemoved(ListDataEvent e) {
            }

            public void contentsChanged(ListDataEvent e) {
                Object selectedItem = getSelectedItem();
                if (selectedItem instanceof Object[]) {
                    E[] array = (E[])selectedItem;
                    selection.setSelectedElements(array);
                } else {
                    // A single item that is not an array is passed to setSelectedElements as one
                    // element.
                    selection.setSelectedElements((E) selectedItem);
                }
            }
        });
    }

    public VariablesComboBoxModel(TreeMapModel model, final MutableSingleSelection<E> selection, boolean includeNone, Condition<TreeMapField> condition) {
        this(model, includeNone, condition);

        selection.addSingleSelectionListener(new SingleSelectionListener<E>() {
            public void selectionChanged(SingleSelectionEvent<E> event) {
                // Takes the new selection from the event itself rather than reading the selection
                // object again.
                setSelectedItem(event.getCurrentSelection());
            }
        });
        setSelectedItem(selection.getSelected());
        addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent e) {
            }

            public void intervalRemoved(ListDataEvent e) {
            }

            public void contentsChanged(ListDataEvent e) {
                Object o = getSelectedItem();
                E variable;
                // The combo item may be a TreePath, an array or a plain element; a TreePath yields
                // its last component, an array its first entry, and an empty array yields null.
                if (o instanceof TreePath) {
                    variable = (E)((TreePath)o).getLastPathComponent();
                } else if (o instanceof Object[]) {
                    Object[] array = (Object[])o;
                    if (array.length > 0) {
                        variable = (E)array[0];
                    } else {
                        variable = null;
                    }
                } else {
                    variable = (E)o;
                }
                selection.setSelected(variable);
            }
        });
    }

    private VariablesComboBoxModel(TreeMapModel model, boolean includeNone, Condition<TreeMapField> condition) {
        this.model = model;
        this.condition = condition;
        this.includeNone = includeNone;
        if (includeNone) {
            // The placeholder is added before any fields, so it always holds index 0 and is
            // skipped by updateVariables.
            addElement(new NoTreeMapField());
        }

        model.addListener(new TreeMapListener() {
            public void tableModelChanged() {
                updateVariables();
            }

            public void treeMapChanged(TreeMapEvent event) {
            }
        });

        // Runs before either public constructor adds its list data listener, so this first fill
        // sends nothing to the selection.
        updateVariables();
    }

    private void updateVariables() {
        Set<TreeMapField> old = new LinkedHashSet<TreeMapField>();
        Set<TreeMapField> current = new LinkedHashSet<TreeMapField>();

        int firstIndex;
        if (includeNone) {
            firstIndex = 1;
        } else {
            firstIndex = 0;
        }
        // Collects the current fields, starting after the placeholder when there is one.
        for (int i = firstIndex; i < getSize(); i++) {
            TreeMapField variable = (TreeMapField) getElementAt(i);
            old.add(variable);
        }

        // Wanted fields follow column order, and the LinkedHashSet drops duplicate fields.
        for (int c = 0; c < model.getColumnCount(); c++) {
            TreeMapField variable = model.getTreeMapField(c);
            if (condition.accept(variable)) {
                current.add(variable);
            }
        }

        // Fields that are listed but no longer wanted are removed first.
        Set<TreeMapField> toRemove = new LinkedHashSet<TreeMapField>();
        toRemove.addAll(old);
        toRemove.removeAll(current);
        for (TreeMapField variable : toRemove) {
            removeElement(variable);
        }

        {
            int index = firstIndex;
            // Walks the wanted fields in order and moves each one into its slot. Example with
            // includeNone: [None, A, B] and columns B, C, A become [None, B, A], then [None, B, C,
            // A], and A is already in place.
            for (TreeMapField variable : current) {
                if (index >= getSize()) {
                    addElement(variable);
                } else if (!getElementAt(index).equals(variable)) {
                    // DefaultComboBoxModel changes the selection when the selected element is
                    // removed, so the selection is saved and set back around the move.
                    Object selected = getSelectedItem();
                    removeElement(variable);
                    insertElementAt(variable, index);
                    setSelectedItem(selected);
                }
                index++;
            }
        }

        // An index range of -1 to -1 signals a change to the whole list; the bound selection
        // listeners react to it through contentsChanged.
        fireContentsChanged(this, -1, -1);
    }
}
