/*
 * Wraps a JavaFX Button and forwards each press to the command set last, while enabling and
 * visibility go straight to the native button.
 */
package com.daltevex.crossplatform.javafx;

import com.daltevex.command.Command;
import com.daltevex.crossplatform.CPButton;

import javafx.scene.Node;
import javafx.scene.control.Button;

/**
 * A button running its command when pressed; without a command, pressing does nothing.
 */
public class JavaFXButton extends AbstractJavaFXComponent<Node> implements CPButton<Node> {
    private final Button button;
    private Command command;

    public JavaFXButton(String text) {
        button = new Button(text);
        // The handler reads the field at press time, so a later setCommand takes effect without
        // rebinding.
        button.setOnAction(event -> {
            if (command != null) {
                command.execute();
            }
        });
    }

    @Override
    public void setCommand(Command command) {
        this.command = command;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // JavaFX keeps a disable flag, hence the negation.
        button.setDisable(!enabled);
    }

    @Override
    public void setVisible(boolean visible) {
        button.setVisible(visible);
    }

    @Override
    public Node getNativeComponent() {
        return button;
    }
}
