/*
 * Wraps one Swing JPanel with a BorderLayout so that a cross-platform header, content and footer
 * component each take a fixed region: top, centre and bottom. Each setter unwraps the component to
 * its native Swing widget and adds it to its region. The panel is what getNativeComponent hands to
 * enclosing containers.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPComponent;
import com.daltevex.crossplatform.CPHeaderPanel;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Header widget.
 *
 */
public class SwingHeaderPanel extends AbstractSwingComponent<JComponent> implements CPHeaderPanel<JComponent> {
    private final JPanel panel;

    public SwingHeaderPanel() {
        panel = new JPanel();
        panel.setLayout(new BorderLayout());
    }

    public void setHeader(CPComponent<? extends JComponent> component) {
        panel.add(component.getNativeComponent(), BorderLayout.NORTH);
    }

    public void setContent(CPComponent<? extends JComponent> component) {
        panel.add(component.getNativeComponent(), BorderLayout.CENTER);
    }

    public void setFooter(CPComponent<? extends JComponent> component) {
        panel.add(component.getNativeComponent(), BorderLayout.SOUTH);
    }

    public void setVisible(boolean visible) {
        panel.setVisible(visible);
    }

    @Override
    public JComponent getNativeComponent() {
        return panel;
    }
}
