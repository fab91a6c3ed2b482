package com.daltevex.high_d.list.swing;

import com.daltevex.high_d.list.AbstractListView;
import com.daltevex.high_d.list.ListModel;

/**
 * Swing variant of the list view over the given ListModel.
 */
public class SwingListView extends AbstractListView {

	public SwingListView(ListModel listModel) {
		super(listModel);
	}

	public void setStyleClass(String... styleClasses) {
	}

	public Object getNativeComponent() {
		return null;
	}
}
