/*
 * Lays out up to three children in a row: a center child takes all leftover space, while the east
 * and west children get their preferred widths, as BorderLayout does. Each setter adds the child's
 * native component to one internal panel, which is the wrapper's native component, and returns
 * this so calls can be chained.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPComponent;
import com.daltevex.crossplatform.CPFillMiddlePanel;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class SwingFillMiddlePanel extends AbstractSwingComponent<JComponent> implements CPFillMiddlePanel<JComponent> {
    private final JPanel panel = new JPanel();

    public SwingFillMiddlePanel() {
        panel.setLayout(new BorderLayout());
    }

    public CPFillMiddlePanel<JComponent> setCenter(CPComponent<JComponent> component) {
        panel.add(component.getNativeComponent(), BorderLayout.CENTER);
        return this;
    }

    public CPFillMiddlePanel<JComponent> setEast(CPComponent<JComponent> component) {
        panel.add(component.getNativeComponent(), BorderLayout.EAST);
        return this;
    }

    public CPFillMiddlePanel<JComponent> setWest(CPComponent<JComponent> component) {
        panel.add(component.getNativeComponent(), BorderLayout.WEST);
        return this;
    }

    @Override
    public JComponent getNativeComponent() {
        return panel;
    }
}
