/*
 * Lays out cross-platform components left to right in a JPanel driven by a horizontal BoxLayout.
 * The row comes either from the constructor arguments or from set, which replaces the whole row.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPComponent;
import com.daltevex.crossplatform.CPHorizontalFlowPanel;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Panel that lays out CPComponents in a row.
 *
 */
public class SwingHorizontalFlowPanel extends AbstractSwingComponent<JComponent> implements CPHorizontalFlowPanel<JComponent> {
    private final JPanel panel;

    public SwingHorizontalFlowPanel(CPComponent<JComponent>... components) {
        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        // A null varargs array, as from passing an explicit null, leaves the panel empty instead
        // of failing in the loop.
        if (components != null) {
            for (CPComponent<JComponent> component : components) {
                add(component);
            }
        }
    }

    public void set(CPComponent<JComponent>... components) {
        panel.removeAll();
        for (CPComponent<JComponent> component : components) {
            add(component);
        }
        // Revalidate and repaint are needed because children were swapped on a panel that may
        // already be showing; without them the old row stays on screen until the next layout pass.
        panel.revalidate();
        panel.repaint();
    }

    @Override
    public void add(CPComponent<JComponent> component) {
        panel.add(component.getNativeComponent());
    }

    @Override
    public void setVisible(boolean visible) {
        panel.setVisible(visible);
    }

    @Override
    public JComponent getNativeComponent() {
        return panel;
    }
}
