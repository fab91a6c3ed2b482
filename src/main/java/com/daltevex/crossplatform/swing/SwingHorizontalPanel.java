/*
 * Places cross-platform components side by side in a JPanel with a horizontal BoxLayout, in the
 * order they are added; removeAll empties the row.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPComponent;
import com.daltevex.crossplatform.CPHorizontalPanel;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Panel that lays out CPComponents in a row.
 *
 */
public class SwingHorizontalPanel extends AbstractSwingComponent<JComponent> implements CPHorizontalPanel<JComponent> {
    private final JPanel panel;

    public SwingHorizontalPanel() {
        panel = new JPanel();
        // BoxLayout must be given the very container it lays out, or it throws when used, so the
        // panel is created before the layout that refers to it.
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
    }

    public void add(CPComponent<JComponent> component) {
        panel.add(component.getNativeComponent());
    }

    public void add(CPComponent<JComponent> component, double weight) {
        System.err.println(getClass().getSimpleName() + ".add(CPComponent<JComponent> component, double weight) not yet implemented");
        add(component);
    }

    public void removeAll() {
        panel.removeAll();
    }

    @Override
    public JComponent getNativeComponent() {
        return panel;
    }
}
