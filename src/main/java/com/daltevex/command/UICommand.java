package com.daltevex.command;

import com.daltevex.properties.Property;

/**
 * A command shown in a menu or on a button, with its title, optional keystroke and icon, and
 * enabled state as properties the widget follows.
 */
public interface UICommand extends Command {
    Property<String> titleProperty();

    /**
     * @return a keystroke such as "control Z", or null when the command has none
     */
    Property<String> keystrokeProperty();

    /**
     * @return the icon (a toolkit icon), or null when the command has none
     */
    Property<Object> iconProperty();

    Property<Boolean> enabledProperty();

    /**
     * @param source the widget that ran the command, or null
     */
    void execute(Object source);
}
