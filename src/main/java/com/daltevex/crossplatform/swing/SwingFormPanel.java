/*
 * Builds a two-column form on a GridBagLayout. Labels sit right-aligned in column 0, and
 * components stretch across column 1. The inherited rows list mirrors the grid: the row at list
 * position i has its cells at gridy i. Every insert or removal rewrites the gridy of the rows
 * after it to keep the two in step. Expandable rows use a toggle button to show or hide a content
 * row placed directly below them. The grid sits at the top of an outer panel, so rows keep their
 * preferred height and spare height stays below them.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.AbstractFormPanel;
import com.daltevex.crossplatform.CPComponent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SwingFormPanel extends AbstractFormPanel<JComponent> {
    private JPanel nativeComponent;
    /**
     * Shared with grid. getConstraints and setConstraints on this layout are how later code moves
     * cells already added to grid.
     */
    private GridBagLayout layout = new GridBagLayout();
    private JPanel grid = new JPanel(layout);

    public SwingFormPanel() {
        this.nativeComponent = new JPanel(new BorderLayout());
        // Placing the grid at NORTH keeps rows packed at the top instead of spreading over the
        // panel's full height.
        this.nativeComponent.add(grid, BorderLayout.NORTH);
    }

    /**
     * Appends by inserting at rows.size(), so the returned index is the new last row.
     */
    public int add(CPComponent<JComponent> label, CPComponent<JComponent> component) {
        return add(rows.size(), label, component);
    }

    public int[] add(CPComponent<JComponent> label, CPComponent<JComponent> component, CPComponent<JComponent> content) {
        return add(rows.size(), label, component, content);
    }

    /**
     * index must lie between 0 and rows.size(). Rows from index onward move down one gridy before
     * the new row is placed. For example, with three rows and index 1, rows 1 and 2 move to gridy
     * 2 and 3, and the new row takes gridy 1.
     */
    public int add(int index, CPComponent<JComponent> label, CPComponent<JComponent> component) {
        for (int i = index; i < rows.size(); i++) {
            Row<JComponent> r = rows.get(i);
            if (r.getLeft() != null) {
                // GridBagLayout.getConstraints returns a copy, so the changed gridy only takes
                // effect once it is written back with setConstraints.
                GridBagConstraints c = this.layout.getConstraints((Component)r.getLeft().getNativeComponent());
                c.gridy = i + 1;
                this.layout.setConstraints((Component)r.getLeft().getNativeComponent(), c);
            }
            if (r.getRight() != null) {
                GridBagConstraints c = this.layout.getConstraints((Component)r.getRight().getNativeComponent());
                c.gridy = i + 1;
                this.layout.setConstraints((Component)r.getRight().getNativeComponent(), c);
            }
        }
        rows.add(index, new Row<>(label, component));

        // A null label leaves column 0 empty for this row, as content rows do. A null component
        // likewise leaves column 1 empty.
        if (label != null) {
            GridBagConstraints c = new java.awt.GridBagConstraints();
            c.fill = java.awt.GridBagConstraints.NONE;
            c.anchor = java.awt.GridBagConstraints.EAST;
            // A zero weight in the label column sends all extra width to column 1, so labels stay
            // at their preferred width.
            c.weightx = 0;
            c.gridx = 0;
            c.gridy = index;
            grid.add((Component) label.getNativeComponent(), c);
        }
        if (component != null) {
            GridBagConstraints c = new java.awt.GridBagConstraints();
            c.fill = java.awt.GridBagConstraints.HORIZONTAL;
            c.anchor = java.awt.GridBagConstraints.WEST;
            c.weightx = 100;
            c.gridx = 1;
            c.gridy = index;
            grid.add((Component) component.getNativeComponent(), c);
        }
        return index;
    }

    /**
     * Returns {index, index + 1}: the header row holding the toggle and component, then the
     * content row beneath it. component must be non-null because its native component is added
     * directly to the nested panel.
     */
    public int[] add(int index, CPComponent<JComponent> label, CPComponent<JComponent> component, CPComponent<JComponent> content) {
        JToggleButton button = new JToggleButton(">");
        button.setBorder(BorderFactory.createEmptyBorder());
        // Fires on each toggle. It shows the content only while the button is selected and
        // switches the arrow between down (expanded) and right (collapsed).
        button.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                content.getNativeComponent().setVisible(button.isSelected());
                button.setText(button.isSelected() ? "\u25BC" : "\u25BA");
            }
        });

        // The button and the component share one nested panel, so together they fill the single
        // column-1 cell of the header row.
        JPanel first = new JPanel(new GridBagLayout());
        {
            {
                GridBagConstraints c = new GridBagConstraints();
                c.fill = java.awt.GridBagConstraints.NONE;
                c.anchor = java.awt.GridBagConstraints.EAST;
                c.weightx = 0;
                c.gridx = 0;
                c.gridy = 0;
                first.add(button, c);
            }
            {
                GridBagConstraints c = new GridBagConstraints();
                c.fill = java.awt.GridBagConstraints.HORIZONTAL;
                c.anchor = java.awt.GridBagConstraints.WEST;
                c.weightx = 100;
                c.gridx = 1;
                c.gridy = 0;
                first.add((Component) component.getNativeComponent(), c);
            }
        }
        int r1 = add(index, label, SwingFactory.getInstance().createComponent(first));
        // The change listener fires only on later changes, so the initial state is applied here. A
        // new toggle is unselected, so content starts hidden with the right arrow.
        if (content != null) {
            content.getNativeComponent().setVisible(button.isSelected());
            button.setText(button.isSelected() ? "\u25BC" : "\u25BA");
        } else {
            // With no content the toggle is hidden, but the next call still inserts a row at index
            // + 1 with no cells, so the second returned index remains valid.
            button.setVisible(false);
        }
        int r2 = add(index + 1, null, content);

        return new int[]{r1, r2};
    }

    /**
     * The separator is first added as a label in column 0. Its constraints are then rewritten so
     * it spans both columns and fills horizontally. Its width of 0 lets the fill set the width,
     * while 9 pixels sets its height, with an 8-pixel left inset.
     */
    public void addSeparator() {
        JComponent sep = new JSeparator();
        sep.setPreferredSize(new Dimension(0, 9));
        add(SwingFactory.getInstance().createComponent(sep), null);
        GridBagConstraints c = this.layout.getConstraints(sep);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.EAST;
        c.insets = new Insets(0, 8, 0, 0);
        c.weightx = 1;
        c.gridwidth = 2;
        this.layout.setConstraints(sep, c);

        grid.revalidate();
    }

    /**
     * Sorts the caller's list in place, largest index first, so each removal leaves the lower
     * indices still to be removed pointing at the same rows. For example, [1, 3] removes row 3 and
     * then row 1. A duplicate index removes whichever row has shifted into that position.
     */
    public void remove(List<Integer> indices) {
        Collections.sort(indices, Collections.<Integer>reverseOrder());
        for (Integer index : indices) {
            {
                Row<JComponent> r = rows.get(index);
                if (r.getLeft() != null)
                    grid.remove((Component) r.getLeft().getNativeComponent());
                if (r.getRight() != null)
                    grid.remove((Component) r.getRight().getNativeComponent());
            }

            // intValue selects List.remove(int), removal by position. Passing the Integer itself
            // would select remove(Object) and search for an equal element instead.
            rows.remove(index.intValue());

            // update
            for (int i = index; i < rows.size(); i++) {
                Row<JComponent> r = rows.get(i);
                if (r.getLeft() != null) {
                    GridBagConstraints c = this.layout.getConstraints((Component) r.getLeft().getNativeComponent());
                    c.gridy = i;
                    this.layout.setConstraints((Component) r.getLeft().getNativeComponent(), c);
                }
                if (r.getRight() != null) {
                    GridBagConstraints c = this.layout.getConstraints((Component) r.getRight().getNativeComponent());
                    c.gridy = i;
                    this.layout.setConstraints((Component) r.getRight().getNativeComponent(), c);
                }
            }
        }
        // Revalidation makes Swing lay the grid out again with the rewritten constraints.
        grid.revalidate();
    }

    public void setStyleClass(String... styleClasses) {
        AbstractSwingComponent.setStyleClass(this, styleClasses);
    }

    @Override
    public JComponent getNativeComponent() {
        return nativeComponent;
    }
}
