/*
 * Shows a data frame in a JavaFX TableView by exposing the frame's rows through a list that reads
 * the frame on demand instead of copying it. setModel stores the frame, installs that list as the
 * table items, registers a listener that refreshes the table when the frame changes, and queues a
 * rebuild of one TableColumn per frame column on the JavaFX application thread. Each column's cell
 * value factory looks values up by row key and captured column, so cells show what the frame holds
 * at refresh time. Colour theme changes in the shared properties also trigger a refresh.
 */
package com.daltevex.high_d.table;

import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertiesListener;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.crossplatform.javafx.AbstractJavaFXComponent;
import com.daltevex.crossplatform.javafx.JavaFXFactory;
import com.daltevex.format.CPFormat;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DataFrameEvent;
import com.daltevex.molap.dataframe.DataFrameListener;
import com.daltevex.molap.dataframe.SortOrder;
import com.daltevex.visual.Visual;

import java.text.Format;

import javafx.application.Platform;
import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.beans.value.ObservableValue;
import javafx.collections.ModifiableObservableListBase;
import javafx.scene.Node;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.paint.Color;
import javafx.util.Callback;

//todo: currently only partly implemented
public class JavaFXTable<Row, Column, Value> extends AbstractTable<Node, Color, Format, Row, Column, Value> {

    /**
     * The native node handed out by getNativeComponent; it exists from construction but gets rows
     * and columns only after setModel.
     */
    private TableView<Row> tableView = new TableView<>();
    private ShowFilteredDataFrame<Row, Column, Value> dataFrame;
    private Visual<Color, Row, Column> visual;

    public JavaFXTable() {
        super(JavaFXFactory.getInstance());
        tableView.setStyle("-fx-padding: 0 0 0 0;");

        properties.addPropertiesListener(new PropertiesListener() {
            @Override
            public void propertyChanged(Object name, PropertyEvent event) {
                // Property names are compared by identity, so only the PropertyType.ColorTheme
                // constant itself triggers this; refresh re-runs the cell factories so visible
                // cells pick up the new theme.
                if (name == PropertyType.ColorTheme) {
                    tableView.refresh();
                }
            }
        });
    }

    public JavaFXTable(DataFrame<Row, Column, Value> dataFrame, Visual<Color, Row, Column> visual) {
        // The same frame serves as both the filtered and the complete frame, and no axis group
        // model is passed on.
        this(dataFrame, dataFrame, visual, null);
    }

    public JavaFXTable(DataFrame<Row, Column, Value> filteredDataFrame, DataFrame<Row, Column, Value> completeDataFrame,
        Visual<Color, Row, Column> visual, AxisGroupModel<Row, Column> axisGroupModel) {
        this();
        // The wrapper is built with whatever show-filtered property getShowFiltered returns at
        // this point.
        setModel(new ShowFilteredDataFrame<>(filteredDataFrame, completeDataFrame, getShowFiltered()), visual, null);
    }

    @Override
    public DataFrame<Row, Column, Value> getSortedDataFrame() {
        System.err.println("getSortedDataFrame() not fully implemented");
        // Returns the frame wrapper stored by setModel, which is null until a model has been set.
        return dataFrame;
    }

    @Override
    public void setStyleClass(String... styleClasses) {
        AbstractJavaFXComponent.setStyleClass(this, styleClasses);
    }

    public void setModel(ShowFilteredDataFrame<Row, Column, Value> dataFrame,
        Visual<Color, Row, Column> visual, AxisGroupModel<Row, Column> axisGroupModel) {
        this.dataFrame = dataFrame;
        this.visual = visual;

        // Get and size go to the frame on every call, so the list reflects the frame's current row
        // count and order without holding any rows itself.
        ModifiableObservableListBase<Row> items = new ModifiableObservableListBase<Row>() {

            //todo: not implemented

            @Override
            public Row get(int index) {
                return dataFrame.getRowKey(index);
            }

            @Override
            public int size() {
                return dataFrame.getRowCount();
            }

            @Override
            protected void doAdd(int index, Row element) {
            }

            @Override
            protected Row doSet(int index, Row element) {
                return null;
            }

            @Override
            protected Row doRemove(int index) {
                return null;
            }
        };

        // The items list raises no change events when the frame changes, because it only learns of
        // rows when asked, so this refresh is what makes visible cells re-read the frame.
        dataFrame.addDataFrameListener(new DataFrameListener<Row, Column>() {
            @Override
            public void dataFrameChanged(DataFrameEvent<Row, Column> event) {
                tableView.refresh();
            }
        });

        tableView.setItems(items);

        // Column changes are queued onto the JavaFX application thread, so setModel may run on
        // another thread, and columns appear only once the queued task runs; clearing first keeps
        // repeated calls from stacking old columns.
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                tableView.getColumns().clear();
                for (final Column column : dataFrame.columns()) {
                    TableColumn<Row, Object> tableColumn = new TableColumn<Row, Object>(dataFrame.getColumnName(column));
                    tableView.getColumns().add(tableColumn);

                    //todo: column widths and order
                    tableColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Row, Object>, ObservableValue<Object>>() {
                        @Override
                        public ObservableValue<Object> call(TableColumn.CellDataFeatures<Row, Object> param) {
                            // Called whenever a cell shows a row: the row key from the items list
                            // and the column captured by this closure select the value, which is
                            // fetched fresh each time and wrapped in a read-only property rather
                            // than cached.
                            return new ReadOnlyObjectWrapper<>(dataFrame.getValueAt(param.getValue(), column));
                        }
                    });
                }
            }
        });
    }

    @Override
    public void adjustColumns(boolean columnHeaderIncluded, boolean dynamicAdjustment) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setColumnVisible(Column column, boolean visible) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setHidable(Column column, boolean hidable) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setSortKey(Column column, SortOrder order) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setFormat(Column column, CPFormat format) {
        System.err.println(this.getClass().getSimpleName() + ".setFormat(C column, CPFormat<Format> format) not yet implemented");
    }

    @Override
    public void setLabel(Column column, String label) {
        System.err.println(this.getClass().getSimpleName() + ".setLabel(C column, String label) not yet implemented");
    }

    @Override
    public void setFrozenColumnCount(int columnCount) {
        System.err.println(this.getClass().getSimpleName() + ".setFrozenColumnCount() not yet implemented");
    }

    @Override
    public void reset() {
        System.err.println(this.getClass().getSimpleName() + ".reset() not yet implemented");
    }

    @Override
    public void setShowFiltered(MutableProperty<Boolean> showFiltered) {
        super.properties.replaceProperty(PropertyType.ShowFiltered, showFiltered);
    }

    @Override
    public void setColumnResizePolicy(ColumnResizePolicy policy) {
        // Values other than these two cases leave the table's current policy unchanged, since the
        // switch has no default.
        switch (policy) {
            case Constrained:
                tableView.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
                break;
            case Unconstrained:
                tableView.setColumnResizePolicy(TableView.UNCONSTRAINED_RESIZE_POLICY);
                break;
        }
    }

    @Override
    public void setCellRenderer(Column column, CellRenderer<Node, Row, Column, Value> renderer) {
        System.err.println(this.getClass().getSimpleName() + ".setCellRenderer() not yet implemented");
    }

    @Override
    public void setDetailsFactory(boolean alwaysVisible, DetailsFactory<Node, Row> factory) {
        System.err.println(this.getClass().getSimpleName() + ".setDetailsFactory() not yet implemented");
    }

    @Override
    public Node getNativeComponent() {
        return tableView;
    }
}
