/*
 * Shows the list model's content objects in a Swing JList inside a scroll pane, reading the size
 * and each element from the ListContentModel whenever Swing asks for them. When the model is a
 * DefaultListModel with a selection, two listeners keep the JList's selected indices and the
 * model's selected objects in step. The updating flag stops a change pushed from the model into
 * the JList from being written straight back to the model.
 */
package com.daltevex.high_d.list.swing;

import com.daltevex.high_d.list.AbstractListView;
import com.daltevex.high_d.list.DefaultListModel;
import com.daltevex.high_d.list.ListContentModel;
import com.daltevex.high_d.list.ListModel;

import javax.swing.AbstractListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;

public class SwingListView extends AbstractListView {

	private final JList<Object> list;
	private final JScrollPane nativeComponent;
	/**
	 * True while the list's selection is being set from the rows' selection.
	 */
	private boolean updating;

	public SwingListView(ListModel listModel) {
		super(listModel);
		final ListContentModel<?> content = listModel.getListContentModel();
		// The adapter forwards every call to content and keeps no copy; it calls none of
		// AbstractListModel's fire methods, so it sends no change events itself.
		list = new JList<Object>(new AbstractListModel<Object>() {
			@Override
			public int getSize() {
				return content.getObjectCount();
			}

			@Override
			public Object getElementAt(int index) {
				return content.getObject(index);
			}
		});
		nativeComponent = new JScrollPane(list);
		// A DefaultListModel with a selection links the list's selection and the rows'
		if (listModel instanceof DefaultListModel && ((DefaultListModel<?, ?, ?>) listModel).getSelection() != null) {
			final DefaultListModel<?, ?, ?> model = (DefaultListModel<?, ?, ?>) listModel;
			list.addListSelectionListener(e -> {
				// A drag sends several events with valueIsAdjusting true, and only the final one
				// reaches the model; while updating is true the event comes from the listener
				// below and is ignored.
				if (!updating && !e.getValueIsAdjusting()) {
					model.setSelectedObjects(list.getSelectedIndices());
				}
			});
			model.getSelection().addSelectionListener(e -> {
				updating = true;
				list.setSelectedIndices(model.getSelectedObjects());
				updating = false;
			});
		}
	}

	/**
	 * Empty, so style classes have no effect on this view.
	 */
	public void setStyleClass(String... styleClasses) {
	}

	public Object getNativeComponent() {
		return nativeComponent;
	}
}
