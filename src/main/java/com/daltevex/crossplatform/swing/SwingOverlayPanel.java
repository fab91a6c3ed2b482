/*
 * Stacks cross-platform components over one another in a JPanel using OverlayLayout. Each call to
 * set, including the one from the constructor, adds another layer over the same area rather than
 * replacing the earlier one.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPComponent;
import com.daltevex.crossplatform.CPOverlayPanel;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.OverlayLayout;

public class SwingOverlayPanel<C extends JComponent> extends AbstractSwingComponent<JComponent> implements CPOverlayPanel<JComponent, C> {
    private final JPanel panel;

    public SwingOverlayPanel() {
        panel = new JPanel();
        panel.setLayout(new OverlayLayout(panel));
    }

    public SwingOverlayPanel(CPComponent<C> component) {
        this();
        set(component);
    }

    public void set(CPComponent<C> component) {
        panel.add(component.getNativeComponent());
    }

    @Override
    public JComponent getNativeComponent() {
        return panel;
    }
}
