package com.daltevex.crossplatform.javafx;

import com.daltevex.crossplatform.CPComboBox;
import com.daltevex.format.CPFormat;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.SingleSelectionListener;

import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ListCell;
import javafx.util.StringConverter;

/**
 * A combo box over a fixed list of values whose chosen value is the selection: choosing a value
 * sets the selection, and a change of the selection updates the box.
 */
public class JavaFXComboBox<E> extends AbstractJavaFXComponent<Node> implements CPComboBox<Node, E> {
    private final ComboBox<E> comboBox = new ComboBox<>();

    public JavaFXComboBox(MutableSingleSelection<E> selection, Iterable<E> values) {
        for (E value : values) {
            comboBox.getItems().add(value);
        }
        comboBox.setValue(selection.getSelected());
        comboBox.valueProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue != selection.getSelected()) {
                selection.setSelected(newValue);
            }
        });
        SingleSelectionListener<E> listener = event -> JavaFXCanvas.runOnFXThread(() -> comboBox.setValue(selection.getSelected()));
        // The selection holds the listener weakly; the box holds it as long as the box lives.
        comboBox.getProperties().put(SingleSelectionListener.class, listener);
        selection.addWeakSingleSelectionListener(listener);
    }

    /**
     * The values are shown as the format writes them.
     */
    @Override
    public void setFormat(CPFormat<E> format) {
        comboBox.setConverter(new StringConverter<E>() {
            @Override
            public String toString(E value) {
                return value != null ? format.format(value) : "";
            }

            @Override
            public E fromString(String string) {
                return comboBox.getValue();
            }
        });
    }

    @Override
    public void setEnabled(boolean enabled) {
        comboBox.setDisable(!enabled);
    }

    /**
     * Each value is shown as the node the renderer makes for it.
     */
    @Override
    public void setRenderer(ItemRenderer<Node, E> itemRenderer) {
        comboBox.setCellFactory(list -> new ListCell<E>() {
            @Override
            protected void updateItem(E item, boolean empty) {
                super.updateItem(item, empty);
                setGraphic(empty ? null : itemRenderer.render(item).getNativeComponent());
            }
        });
        comboBox.setButtonCell(comboBox.getCellFactory().call(null));
    }

    @Override
    public Node getNativeComponent() {
        return comboBox;
    }
}
