package com.daltevex.crossplatform;

import com.daltevex.command.Command;

public interface CPButton<Component> extends CPComponent<Component> {
    /**
     * The command a click runs; null for none.
     */
    void setCommand(Command command);

    void setEnabled(boolean enabled);

    void setVisible(boolean visible);
}
