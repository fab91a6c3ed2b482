package com.daltevex.crossplatform.javafx;

import com.daltevex.crossplatform.AbstractFormPanel;
import com.daltevex.crossplatform.CPComponent;

import java.util.Collections;
import java.util.List;

import javafx.geometry.HPos;
import javafx.scene.Node;
import javafx.scene.control.Separator;
import javafx.scene.control.ToggleButton;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

/**
 * A two-column form: labels on the left, aligned right; fields on the right, taking the spare
 * width. Rows keep their preferred height at the top of the panel.
 */
public class JavaFXFormPanel extends AbstractFormPanel<Node> {
    private final GridPane grid = new GridPane();
    private final BorderPane nativeComponent = new BorderPane();

    public JavaFXFormPanel() {
        ColumnConstraints labels = new ColumnConstraints();
        labels.setHalignment(HPos.RIGHT);
        ColumnConstraints fields = new ColumnConstraints();
        fields.setHgrow(Priority.ALWAYS);
        fields.setFillWidth(true);
        grid.getColumnConstraints().setAll(labels, fields);
        nativeComponent.setTop(grid);
    }

    /**
     * Appends a row and returns its index.
     */
    @Override
    public int add(CPComponent<Node> label, CPComponent<Node> component) {
        return add(rows.size(), label, component);
    }

    @Override
    public int[] add(CPComponent<Node> label, CPComponent<Node> component, CPComponent<Node> content) {
        return add(rows.size(), label, component, content);
    }

    /**
     * Inserts a row at the index (within 0..row count), moving the rows from there down. A null
     * label or component leaves its cell empty.
     */
    @Override
    public int add(int index, CPComponent<Node> label, CPComponent<Node> component) {
        rows.add(index, new Row<>(label, component));
        layoutRows();
        return index;
    }

    /**
     * Adds the field with a toggle in front of it at the index, and the content below it, shown
     * only while the toggle is selected; without content the toggle is hidden. Returns both rows.
     */
    @Override
    public int[] add(int index, CPComponent<Node> label, CPComponent<Node> component, CPComponent<Node> content) {
        ToggleButton toggle = new ToggleButton("\u25BA");
        toggle.selectedProperty().addListener((observable, oldValue, selected) -> {
            content.getNativeComponent().setVisible(selected);
            content.getNativeComponent().setManaged(selected);
            toggle.setText(selected ? "\u25BC" : "\u25BA");
        });
        if (content != null) {
            content.getNativeComponent().setVisible(false);
            content.getNativeComponent().setManaged(false);
        } else {
            toggle.setVisible(false);
        }
        HBox first = new HBox(toggle, component.getNativeComponent());
        HBox.setHgrow(component.getNativeComponent(), Priority.ALWAYS);
        int r1 = add(index, label, JavaFXFactory.getInstance().createComponent(first));
        int r2 = add(index + 1, null, content);
        return new int[]{r1, r2};
    }

    /**
     * A line across both columns.
     */
    @Override
    public void addSeparator() {
        add(JavaFXFactory.getInstance().createComponent(new Separator()), null);
    }

    /**
     * Removes the rows at the indices, which are sorted in descending order on the way.
     */
    @Override
    public void remove(List<Integer> indices) {
        Collections.sort(indices, Collections.reverseOrder());
        for (Integer index : indices) {
            rows.remove(index.intValue());
        }
        layoutRows();
    }

    private void layoutRows() {
        grid.getChildren().clear();
        for (int i = 0; i < rows.size(); i++) {
            Row<Node> row = rows.get(i);
            if (row.getLeft() != null) {
                Node left = row.getLeft().getNativeComponent();
                grid.add(left, 0, i, left instanceof Separator ? 2 : 1, 1);
            }
            if (row.getRight() != null) {
                grid.add(row.getRight().getNativeComponent(), 1, i);
            }
        }
    }

    @Override
    public void setStyleClass(String... styleClasses) {
        AbstractJavaFXComponent.setStyleClass(this, styleClasses);
    }

    @Override
    public Node getNativeComponent() {
        return nativeComponent;
    }
}
