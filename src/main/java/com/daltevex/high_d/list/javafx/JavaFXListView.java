/*
 * Shows a list model's objects in a JavaFX ListView that allows multiple selection. The
 * constructor copies each object into the list's items in index order. When the model is a
 * DefaultListModel with a selection, two listeners keep the list's selected indices and the
 * model's selected objects in step, and the updating flag stops the list's listener from writing
 * back while the model's selection is copied in.
 */
package com.daltevex.high_d.list.javafx;

import com.daltevex.crossplatform.javafx.AbstractJavaFXComponent;
import com.daltevex.high_d.list.AbstractListView;
import com.daltevex.high_d.list.DefaultListModel;
import com.daltevex.high_d.list.ListContentModel;
import com.daltevex.high_d.list.ListModel;

import java.util.stream.IntStream;

import javafx.collections.ListChangeListener;
import javafx.scene.control.ListView;
import javafx.scene.control.SelectionMode;

/**
 * JavaFX binding of AbstractListView; the model is handed straight to the superclass.
 */
public class JavaFXListView extends AbstractListView {

    private final ListView<Object> list = new ListView<Object>();
    /**
     * True while the list's selection is being set from the rows' selection.
     */
    private boolean updating;

    public JavaFXListView(ListModel model) {
        super(model);
        final ListContentModel<?> content = model.getListContentModel();
        for (int i = 0; i < content.getObjectCount(); i++) {
            list.getItems().add(content.getObject(i));
        }
        list.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
        // A DefaultListModel with a selection links the list's selection and the rows'
        if (model instanceof DefaultListModel && ((DefaultListModel<?, ?, ?>) model).getSelection() != null) {
            final DefaultListModel<?, ?, ?> listModel = (DefaultListModel<?, ?, ?>) model;
            list.getSelectionModel().getSelectedIndices().addListener((ListChangeListener<Integer>) change -> {
                if (!updating) {
                    // Items were added in object order, so list positions equal object indices;
                    // selecting rows 2 and 5 passes [2, 5].
                    listModel.setSelectedObjects(list.getSelectionModel().getSelectedIndices().stream().mapToInt(Integer::intValue).toArray());
                }
            });
            listModel.getSelection().addSelectionListener(e -> {
                updating = true;
                // Clearing first leaves exactly the model's selection, with no earlier indices
                // still selected.
                list.getSelectionModel().clearSelection();
                IntStream.of(listModel.getSelectedObjects()).forEach(list.getSelectionModel()::select);
                updating = false;
            });
        }
    }

    @Override
    public void setStyleClass(String... styleClasses) {
        AbstractJavaFXComponent.setStyleClass(this, styleClasses);
    }

    @Override
    public Object getNativeComponent() {
        return list;
    }
}
