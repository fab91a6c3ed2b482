/*
 * Wraps a JSplitPane split vertically: setFirstWidget fills the upper pane, setLastWidget the
 * lower pane, and getNativeComponent returns the pane itself for embedding.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPComponent;
import com.daltevex.crossplatform.CPSplitPanel;

import javax.swing.JComponent;
import javax.swing.JSplitPane;
import java.awt.Component;

public class SwingVerticalSplitPanel extends AbstractSwingComponent<JComponent> implements CPSplitPanel<JComponent> {
	private JSplitPane pane;

	public SwingVerticalSplitPanel() {
		pane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
	}

	public void setFirstWidget(CPComponent<JComponent> component) {
		// Each call replaces whatever component previously held the top position.
		pane.setTopComponent((Component) component.getNativeComponent());
	}

	public void setLastWidget(CPComponent<JComponent> component) {
		pane.setBottomComponent((Component) component.getNativeComponent());
	}

	@Override
	public JComponent getNativeComponent() {
		return pane;
	}
}
