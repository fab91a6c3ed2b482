/*
 * Shows values as a scrollable single-selection list in which every row also carries a check box.
 * The highlighted row and a single-selection model follow each other in both directions. The
 * checked set lives in a separate mutable selection: the renderer reads it for each row, and a
 * click near a row's left edge toggles it. A change to the checked set only triggers a repaint,
 * since the renderer reads the set again each time it paints a row.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPCheckBoxList;
import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.SelectionListener;
import com.daltevex.selection.swing.SingleSelectionComboBoxModel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class SwingCheckBoxList<E> extends AbstractSwingComponent<JComponent> implements CPCheckBoxList<JComponent, E> {

    private final JScrollPane nativeComponent;
    private final JList list;

    /**
     * The checks hold it weakly, so it lives as long as this list.
     */
    private final SelectionListener<E> checksListener;

    public SwingCheckBoxList(MutableSingleSelection<E> selection, MutableSelection<E> checks, Iterable<E> values) {
        final SingleSelectionComboBoxModel<E> model = new SingleSelectionComboBoxModel<>(selection, values);
        list = new JList(model);
        // The list's selected row is the model's selected item: each follows the other.
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setSelectedValue(model.getSelectedItem(), true);
        // A new row selection is pushed into the model; contentsChanged pushes the model's choice
        // back to the list and scrolls it into view.
        list.addListSelectionListener(e -> model.setSelectedItem(list.getSelectedValue()));
        model.addListDataListener(new ListDataListener() {
            @Override
            public void intervalAdded(ListDataEvent e) {
            }

            @Override
            public void intervalRemoved(ListDataEvent e) {
            }

            @Override
            public void contentsChanged(ListDataEvent e) {
                list.setSelectedValue(model.getSelectedItem(), true);
            }
        });
        // Each row shows a check box that is checked when checks holds its value; a click on the
        // box checks or unchecks it.
        final JCheckBox box = new JCheckBox();
        // One check box is reused to paint every row, so its text, check state and colours are all
        // set again on each call to avoid showing a previous row's values.
        list.setCellRenderer((l, value, index, isSelected, cellHasFocus) -> {
            box.setText(String.valueOf(value));
            box.setSelected(checks.isSelected((E) value));
            box.setBackground(isSelected ? l.getSelectionBackground() : l.getBackground());
            box.setForeground(isSelected ? l.getSelectionForeground() : l.getForeground());
            return box;
        });
        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                final int index = list.locationToIndex(e.getPoint());
                // The hit zone is a square as wide as the box's preferred height, starting at the
                // cell's left edge. Example: with a cell at x 0 and a preferred height of 20,
                // clicks at x 0 to 19 toggle the value and clicks further right only select the
                // row. A point outside any row gives index -1 and is skipped.
                if (index >= 0 && e.getX() < list.getCellBounds(index, index).x + box.getPreferredSize().height) {
                    final E value = model.getElementAt(index);
                    checks.setSelected(value, !checks.isSelected(value));
                }
            }
        });
        checksListener = event -> list.repaint();
        checks.addWeakSelectionListener(checksListener);
        list.setVisibleRowCount(4);
        nativeComponent = new MJScrollPane(list);
    }

    @Override
    public JComponent getNativeComponent() {
        return nativeComponent;
    }

}
