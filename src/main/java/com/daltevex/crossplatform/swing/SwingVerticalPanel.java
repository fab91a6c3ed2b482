/*
 * Holds a JPanel with a vertical BoxLayout that stacks the native components of added
 * cross-platform components top to bottom, in call order. removeAll empties it so a caller can
 * rebuild the contents.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPComponent;
import com.daltevex.crossplatform.CPVerticalPanel;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class SwingVerticalPanel extends AbstractSwingComponent<JComponent> implements CPVerticalPanel<JComponent> {

	private final JPanel panel;

	public SwingVerticalPanel() {
		panel = new JPanel();

		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
	}

	public void add(CPComponent<JComponent> component) {
		panel.add(component.getNativeComponent());
	}

	@Override
	public JComponent getNativeComponent() {
		return panel;
	}

	/**
	 * Logs a message to standard error on every call, then appends the component as the
	 * one-argument add does.
	 */
	public void add(CPComponent<JComponent> component, double weight) {
		// "weight" argument is ignored
		System.err.println(this.getClass().getSimpleName() + ".add(CPComponent<Node> component, double weight) not yet implemented");
		add(component);
	}

	public void removeAll() {
		panel.removeAll();
	}
}
