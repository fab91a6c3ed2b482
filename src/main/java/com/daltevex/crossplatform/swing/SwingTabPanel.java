/*
 * Shows cross-platform components as titled tabs of a Swing JTabbedPane. Tab order follows the
 * order of addTab calls, and getNativeComponent returns the pane typed as JTabbedPane.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPComponent;
import com.daltevex.crossplatform.CPTabPanel;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

/**
 * Implementation of a tabbed panel using tap buttons.
 *
 */
public class SwingTabPanel extends AbstractSwingComponent<JComponent> implements CPTabPanel<JComponent> {
    private final JTabbedPane tabbedPane;

    public SwingTabPanel() {
        tabbedPane = new JTabbedPane();
    }

    public void addTab(String title, CPComponent<? extends JComponent> component) {
        tabbedPane.add(title, component.getNativeComponent());
    }

    @Override
    public JTabbedPane getNativeComponent() {
        return tabbedPane;
    }
}
