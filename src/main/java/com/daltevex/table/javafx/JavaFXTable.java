package com.daltevex.table.javafx;

import com.daltevex.crossplatform.javafx.AbstractJavaFXComponent;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.table.AbstractTable;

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
public class JavaFXTable extends AbstractTable<Node, Color> {

    private final TableView<Object> tableView = new TableView<>();
    private final TableView.TableViewSelectionModel<Object> selectionModel = tableView.getSelectionModel();

    /**
     * A table without a model, see {@link #setModel}. Rows can be selected only in the Select
     * mode.
     */
    public JavaFXTable() {
        // The frame and the filter hold their listeners weakly: the node keeps this table, and so
        // them, alive while it shows.
        tableView.getProperties().put(JavaFXTable.class, this);
        getInteractionMode().addPropertyListener(event -> Platform.runLater(() -> {
            selectionModel.clearSelection();
            tableView.setSelectionModel(getInteractionMode().getValue() == InteractionMode.Select ? selectionModel : null);
        }));
    }

    /**
     * Runs on the JavaFX application thread.
     */
    @Override
    protected void update(boolean structureChanged) {
        if (!Platform.isFxApplicationThread()) {
            Platform.runLater(() -> update(structureChanged));
            return;
        }
        final DataFrame<Object, Object, ?> dataFrame = getDataFrame();
        final List<Object> shown = getShownRows();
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
    public Node getNativeComponent() {
        return tableView;
    }

    @Override
    public void setStyleClass(String... styleClasses) {
        AbstractJavaFXComponent.setStyleClass(this, styleClasses);
    }
}
