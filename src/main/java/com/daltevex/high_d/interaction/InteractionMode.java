package com.daltevex.high_d.interaction;

/**
 * What a click on a row does: select it (replacing the selection), toggle its selection, or
 * toggle its filtering.
 */
public enum InteractionMode {
    Selection, Toggle, Filter
}
