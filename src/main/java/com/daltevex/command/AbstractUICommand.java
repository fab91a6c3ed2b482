/*
 * Base for commands that supply a title and an enabled state as mutable properties, with enabled
 * starting true, while keystroke and icon are always null. Subclasses implement execute(Object),
 * and the no-argument execute forwards to it.
 */
package com.daltevex.command;

import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.implementation.SimpleProperty;

/**
 * A command with a title, enabled by default, without keystroke or icon.
 */
public abstract class AbstractUICommand implements UICommand {
    private final MutableProperty<String> title;
    private final MutableProperty<Boolean> enabled = new SimpleProperty<Boolean>(Boolean.TRUE);

    protected AbstractUICommand(String title) {
        this.title = new SimpleProperty<String>(title);
    }

    @Override
    public MutableProperty<String> titleProperty() {
        return title;
    }

    @Override
    public MutableProperty<String> keystrokeProperty() {
        return null;
    }

    @Override
    public MutableProperty<Object> iconProperty() {
        return null;
    }

    @Override
    public MutableProperty<Boolean> enabledProperty() {
        return enabled;
    }

    /**
     * Runs the command without a source.
     */
    @Override
    public void execute() {
        // A null source marks a run that no widget started.
        execute(null);
    }
}
