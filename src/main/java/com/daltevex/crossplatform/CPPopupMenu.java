package com.daltevex.crossplatform;

import com.daltevex.command.UICommand;

public interface CPPopupMenu<Component> {
    void add(UICommand command);

    /**
     * Opens the menu at (x, y) in the invoker's coordinates.
     */
    void show(Component invoker, int x, int y);
}
