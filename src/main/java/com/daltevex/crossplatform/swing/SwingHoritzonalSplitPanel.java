/*
 * Adapts a left-to-right Swing JSplitPane to the cross-platform split panel. The first widget goes
 * in the left pane and the last widget in the right pane, each unwrapped to its native Swing
 * component.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPComponent;
import com.daltevex.crossplatform.CPSplitPanel;

import javax.swing.JComponent;
import javax.swing.JSplitPane;

public class SwingHoritzonalSplitPanel extends AbstractSwingComponent<JComponent> implements CPSplitPanel<JComponent> {
    private JSplitPane pane;

    public SwingHoritzonalSplitPanel() {
        pane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    }

    public void setFirstWidget(CPComponent<JComponent> component) {
        pane.setLeftComponent(component.getNativeComponent());
    }

    public void setLastWidget(CPComponent<JComponent> component) {
        pane.setRightComponent(component.getNativeComponent());
    }

    public JComponent getNativeComponent() {
        return pane;
    }
}
