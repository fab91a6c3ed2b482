/*
 * Wraps a JPanel with a vertical BoxLayout that stacks the native Swing components of the given
 * cross-platform components top to bottom, in the order they are added. The constructor and set
 * both add through add, so each child is inserted the same way.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPComponent;
import com.daltevex.crossplatform.CPVerticalFlowPanel;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class SwingVerticalFlowPanel extends AbstractSwingComponent<JComponent> implements CPVerticalFlowPanel<JComponent> {

	private final JPanel panel;

	public SwingVerticalFlowPanel(CPComponent<JComponent>... components) {
		panel = new JPanel();

		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		// A null varargs array leaves the panel empty instead of failing.
		if (components != null) {
			for (CPComponent<JComponent> component : components) {
				add(component);
			}
		}
	}

	public void set(CPComponent<JComponent>... components) {
		// Emptying the panel first makes set replace the children rather than append to them.
		panel.removeAll();
		for (CPComponent<JComponent> component : components) {
			add(component);
		}
	}

	public void add(CPComponent<JComponent> component) {
		panel.add(component.getNativeComponent());
	}

	public void setVisible(boolean visible) {
		panel.setVisible(visible);
	}

	@Override
	public JComponent getNativeComponent() {
		return panel;
	}

}
