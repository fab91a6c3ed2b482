/*
 * Stacks up to three cross-platform components vertically in a BorderLayout JPanel: north on top,
 * south at the bottom, and the centre taking the remaining height. Each setter returns the panel
 * itself so calls chain, as in setNorth(a).setCenter(b).setSouth(c).
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPComponent;
import com.daltevex.crossplatform.CPVerticalFillMiddlePanel;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class SwingVerticalFillMiddlePanel extends AbstractSwingComponent<JComponent> implements CPVerticalFillMiddlePanel<JComponent> {
    private final JPanel panel;

    public SwingVerticalFillMiddlePanel() {
        panel = new JPanel();
        // BorderLayout gives north and south their preferred heights and stretches the centre,
        // which is what makes the middle fill.
        panel.setLayout(new BorderLayout());
    }

    @Override
    public CPVerticalFillMiddlePanel<JComponent> setCenter(CPComponent<JComponent> component) {
        panel.add(component.getNativeComponent(), BorderLayout.CENTER);
        return this;
    }

    @Override
    public CPVerticalFillMiddlePanel<JComponent> setNorth(CPComponent<JComponent> component) {
        panel.add(component.getNativeComponent(), BorderLayout.NORTH);
        return this;
    }

    @Override
    public CPVerticalFillMiddlePanel<JComponent> setSouth(CPComponent<JComponent> component) {
        panel.add(component.getNativeComponent(), BorderLayout.SOUTH);
        return this;
    }

    @Override
    public JComponent getNativeComponent() {
        return panel;
    }
}
