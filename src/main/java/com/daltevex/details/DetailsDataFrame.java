/*
 * Presents the values of one tree map node as a two-column table with a "Variable" and a "Value"
 * column. Each row corresponds to a column of the model's underlying data frame. The hover
 * listener on the model's probing picks the node to show. A change in either the probing or the
 * underlying data frame notifies this frame's own listeners through scheduleUpdate.
 */
package com.daltevex.details;

import com.daltevex.molap.dataframe.AbstractDataFrame;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DataFrameEvent;
import com.daltevex.molap.dataframe.DataFrameListener;
import com.daltevex.molap.index.DefaultUniqueIndex;
import com.daltevex.molap.index.UniqueIndex;
import com.daltevex.molap.series.Series;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SingleSelectionEvent;
import com.daltevex.treemap.DefaultTreeMapModel;
import com.daltevex.treemap.TreeMapModel;

public class DetailsDataFrame<N, R, C, V, Color, Font> extends AbstractDataFrame<C, String, Object> {
	/**
	 * Shared by every instance, so all detail frames report the same two column keys in this
	 * order.
	 */
	private static final UniqueIndex<String> columnIndex = new DefaultUniqueIndex<>(new String[]{"Variable", "Value"});

	private final TreeMapModel<N, R, C, Color, Font> treeMapModel;
	/**
	 * Node whose values fill the "Value" column; null leaves that column empty.
	 */
	private N selectedNode;

	public DetailsDataFrame(TreeMapModel<N, R, C, Color, Font> treeMapModel) {
		this.treeMapModel = treeMapModel;
		// A raw alias lets the listener iterate the selection as plain Objects.
		final TreeMapModel model = treeMapModel;
		treeMapModel.getProbing().addSingleSelectionListener(new SingleSelectionListener<N>() {
			@Override
			public void selectionChanged(SingleSelectionEvent<N> event) {
				// if the user hovers over a node, we view the details page for that node
				if (event.getCurrentSelection() != null) {
					selectedNode = event.getCurrentSelection();
				} else 
				// if the user selects a single node, we view the details page for that node
				if (model.getSelection().isActive() && model.getSelection().getSelectedCount() == 1) {
					for (Object n : model.getSelection()) {
						// The selection count is exactly 1 here, so this loop runs once and keeps
						// that single node.
						selectedNode = (N) n;
					}
				} else {
					selectedNode = null;
				}
				scheduleUpdate();
			}
		});

		((DefaultTreeMapModel) treeMapModel).getDataFrame().addDataFrameListener(new DataFrameListener() {
			@Override
			public void dataFrameChanged(DataFrameEvent event) {
				scheduleUpdate();
			}
		});
	}

	public Class getRowClass(C rowKey) {
		return null;
	}

	@Override
	public Class getColumnClass(String columnKey) {
		if (columnKey == "Variable") {
			return String.class;
		} else if (columnKey == "Value") {
			return Object.class;
		}

		return null;	}

	@Override
	public Object getValueAt(C rowKey, String columnKey) {
		if (columnKey == "Variable") {
			// The row key is a column key of the underlying data frame, so the variable name is
			// that column's name.
			return ((DefaultTreeMapModel) treeMapModel).getDataFrame().getColumnName(rowKey);
		} else if (columnKey == "Value") {
			if (selectedNode != null) {
				// Looks up the selected node's value in the underlying column named by rowKey.
				return treeMapModel.getValueAt(selectedNode, rowKey);
			} else {
				return null;
			}
		}

		return null;
	}

	public Series<String, ?> getRow(C rowKey) {
		return null;
	}

	public UniqueIndex<C> getRowIndex() {
		// The rows of this frame are the columns of the underlying data frame, so their index is
		// reused directly.
		return ((DefaultTreeMapModel) treeMapModel).getDataFrame().getColumnIndex();
	}

	public UniqueIndex<String> getColumnIndex() {
		return columnIndex;
	}

	@Override
	public DataFrame join(Series series, String[] leftJoinColumns) {
		return null;
	}

	protected void scheduleUpdate() {
		// Updates go out synchronously; subclasses can override this to defer or merge them.
		updateImmediatelly();
	}

	protected void updateImmediatelly() {
		notifyDataFrameChanged(new DataFrameEvent(null, null, true));
	}
}
