package com.daltevex.table.javafx;

import com.daltevex.crossplatform.javafx.AbstractJavaFXComponent;
import com.daltevex.filter.Filter;
import com.daltevex.filter.FilterListener;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DataFrameListener;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.implementation.SimpleProperty;
import com.daltevex.table.Table;

import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.scene.Node;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.paint.Color;

/**
 * A read-only JavaFX table of a data frame's rows, columns and values; it follows the frame's
 * changes. Rows that the given filter filters out are left out.
 */
public class JavaFXTable extends AbstractJavaFXComponent<Node> implements Table<Node, Color> {

    private DataFrame<Object, Object, ?> dataFrame;
    private Filter<Object> filter;
    private final TableView<Object> tableView = new TableView<>();
    private final TableView.TableViewSelectionModel<Object> selectionModel = tableView.getSelectionModel();
    private final MutableProperty<InteractionMode> interactionMode = new SimpleProperty<>(InteractionMode.Select);

    /**
     * Keep the table in step with the frame and the filter, which hold them weakly.
     */
    private final DataFrameListener<Object, Object> dataFrameListener = event -> update(event.isStructureChanged());
    private final FilterListener<Object> filterListener = event -> update(false);

    /**
     * A table without a model, see {@link #setModel}. Rows can be selected only in the Select
     * mode.
     */
    public JavaFXTable() {
        // The frame and the filter hold their listeners weakly: the node keeps this table, and so
        // them, alive while it shows.
        tableView.getProperties().put(JavaFXTable.class, this);
        interactionMode.addPropertyListener(event -> Platform.runLater(() -> {
            selectionModel.clearSelection();
            tableView.setSelectionModel(interactionMode.getValue() == InteractionMode.Select ? selectionModel : null);
        }));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <R> void setModel(DataFrame<R, ?, ?> dataFrame, Filter<R> filter) {
        if (this.dataFrame != null) {
            this.dataFrame.removeDataFrameListener(dataFrameListener);
        }
        if (this.filter != null) {
            this.filter.removeFilterListener(filterListener);
        }
        this.dataFrame = (DataFrame<Object, Object, ?>) dataFrame;
        this.filter = (Filter<Object>) filter;
        if (dataFrame != null) {
            this.dataFrame.addWeakDataFrameListener(dataFrameListener);
        }
        if (filter != null) {
            this.filter.addWeakFilterListener(filterListener);
        }
        update(true);
    }

    /**
     * Shows the rows the filter lets through, in the frame's order; the columns are made again
     * when the frame's structure changed. Runs on the JavaFX application thread.
     */
    private void update(boolean structureChanged) {
        if (!Platform.isFxApplicationThread()) {
            Platform.runLater(() -> update(structureChanged));
            return;
        }
        final DataFrame<Object, Object, ?> dataFrame = this.dataFrame;
        final List<Object> shown = new ArrayList<>();
        if (dataFrame != null) {
            for (Object row : dataFrame.rows()) {
                if (filter == null || !filter.isFiltered(row)) {
                    shown.add(row);
                }
            }
        }
        if (structureChanged) {
            tableView.getColumns().clear();
            for (int i = 0; dataFrame != null && i < dataFrame.getColumnCount(); i++) {
                final Object column = dataFrame.getColumnKey(i);
                TableColumn<Object, Object> tableColumn = new TableColumn<>(dataFrame.getColumnName(column));
                tableColumn.setCellValueFactory(cell -> new ReadOnlyObjectWrapper<>(dataFrame.getValueAt(cell.getValue(), column)));
                tableView.getColumns().add(tableColumn);
            }
        }
        tableView.getItems().setAll(shown);
        tableView.refresh();
    }

    @Override
    public MutableProperty<InteractionMode> getInteractionMode() {
        return interactionMode;
    }

    @Override
    public Node getNativeComponent() {
        return tableView;
    }
}
