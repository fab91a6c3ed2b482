package com.daltevex.command;

/**
 * An action that a button or menu runs.
 */
public interface Command {
    void execute();
}
