/*
 * Places the given components in a GridBagLayout in row-major order. The column counter wraps to 0
 * and the row advances once it reaches columns. For example, with columns 3, five components land
 * at (0,0), (1,0), (2,0), (0,1) and (1,1). Every cell fills horizontally with equal weight, so the
 * columns share extra width evenly. The grid sits at the top of an outer panel, so rows keep their
 * preferred height.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.AbstractGridPanel;
import com.daltevex.crossplatform.CPComponent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class SwingGridPanel extends AbstractGridPanel<JComponent> {
    private JPanel nativeComponent;
    private GridBagLayout layout = new GridBagLayout();
    private JPanel grid = new JPanel(layout);

    public SwingGridPanel(int rows, int columns, CPComponent<JComponent>... components) {
        this.nativeComponent = new JPanel(new BorderLayout());
        this.nativeComponent.add(grid, BorderLayout.NORTH);

        for (int c = 0; c < columns; c++) {

        }

        int c = 0, r = 0;
        for (CPComponent<JComponent> component : components) {
            GridBagConstraints constraints = new GridBagConstraints();
            constraints.fill = GridBagConstraints.HORIZONTAL;
            constraints.weightx = 100;
            constraints.gridx = c;
            constraints.gridy = r;
            grid.add((Component) component.getNativeComponent(), constraints);

            c++;
            if (c >= columns) {
                c = 0;
                r++;
            }
        }
    }

    public void setStyleClass(String... styleClasses) {
        AbstractSwingComponent.setStyleClass(this, styleClasses);
    }

    @Override
    public JComponent getNativeComponent() {
        return nativeComponent;
    }
}
