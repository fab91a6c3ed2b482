package com.daltevex.crossplatform.javafx;

import com.daltevex.command.UICommand;
import com.daltevex.crossplatform.CPPopupMenu;

import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.input.KeyCombination;

/**
 * A context menu of commands; each item follows its command's title, key stroke and enabled state,
 * and runs the command with the item as its source.
 */
public class JavaFXPopupMenu implements CPPopupMenu<Node> {
    private final ContextMenu menu = new ContextMenu();

    @Override
    public void add(UICommand command) {
        final MenuItem item = new MenuItem(command.titleProperty().getValue());
        command.titleProperty().addPropertyListener(event -> item.setText(event.getNewValue()));
        if (command.keystrokeProperty() != null) {
            setAccelerator(item, command.keystrokeProperty().getValue());
            command.keystrokeProperty().addPropertyListener(event -> setAccelerator(item, event.getNewValue()));
        }
        item.setDisable(!command.enabledProperty().getValue());
        command.enabledProperty().addPropertyListener(event -> item.setDisable(!event.getNewValue()));
        item.setOnAction(event -> command.execute(item));
        menu.getItems().add(item);
    }

    /**
     * Takes a Swing key stroke such as "control shift Z"; one that does not parse leaves the item
     * without an accelerator.
     */
    private static void setAccelerator(MenuItem item, String keystroke) {
        try {
            item.setAccelerator(keystroke != null ? KeyCombination.valueOf(keystroke.trim().replace("control", "ctrl").replaceAll("\\s+", "+")) : null);
        } catch (IllegalArgumentException e) {
            item.setAccelerator(null);
        }
    }

    /**
     * Shows the menu at (x, y) in the invoker's space.
     */
    @Override
    public void show(Node invoker, int x, int y) {
        Point2D point = invoker.localToScreen(x, y);
        menu.show(invoker, point.getX(), point.getY());
    }
}
